package ai.daldedor.mobileclaw.start

import ai.daldedor.mobileclaw.MobileClawApplication
import ai.daldedor.mobileclaw.agent.AgentService
import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.ui.MainActivity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import app.agent.ScheduleEngine
import app.channel.BaseChannel
import app.dashboard.DashboardViewModel
import app.theme.AccentColor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import llmstub.LlmStubServer
import net.openid.appauth.AuthorizationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The app from its start: MobileClawApplication (the manifest's) and MainActivity, everything built by the component. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MobileClawApplication>().also { clearSettings(it) }
    private val component = app.component
    private val settings = component.settingsRepository.get()

    /** Waits for work that comes back to the main looper from other threads (settings, database, network). */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    private fun tab(label: String) = hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
    private fun selected(label: String) = compose.onAllNodes(tab(label) and isSelected()).fetchSemanticsNodes().isNotEmpty()
    private fun open(label: String) {
        compose.onNode(tab(label)).performClick()
        until { selected(label) }
    }
    private fun start() = ActivityScenario.launch(MainActivity::class.java)

    @Test fun startsOnOnboardingThenOnChatAndTheBarOpensEachScreenAndBackReturns() {
        start().use {
            until { shown("Skip") }
            assertTrue(compose.onAllNodes(tab("Chat")).fetchSemanticsNodes().isEmpty())
            compose.onNode(hasText("Skip")).performClick()
            until { selected("Chat") }
        }
        assertTrue(runBlocking { settings.onboardingCompleted.first() })
        start().use { scenario ->
            until { selected("Chat") && shown("Message") }
            for (label in listOf("Crew", "Cron", "Devices", "Skills", "Settings")) open(label)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            until { selected("Chat") }
        }
    }

    @Test fun everyScreenWorksWithItsViewModelFromTheComponent() {
        val stub = LlmStubServer().start()
        runBlocking {
            settings.setOnboardingCompleted(true)
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
        }
        start().use {
            until { shown("Message") }
            compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("Hello there")
            compose.onNode(hasContentDescription("Send")).performClick()
            until { shown("You said: Hello there", substring = true) }
            open("Crew")
            compose.onNode(hasText("Web Scout", substring = true)).performScrollTo().performClick()
            until { component.specialistAgentManager.get().agents.value.any { "Web Scout" in it.name } }
            open("Cron")
            until { shown("Scheduled Tasks") }
            open("Devices")
            until { shown("telegram") && shown("sms") }
            open("Skills")
            until { shown("Skills Library") }
            open("Settings")
            until { shown("AI provider") }
        }
        stub.stop()
    }

    @Test fun theManifestsStartupProviderInitialisesWorkManagerSoAScheduleEnqueuesItsWork() {
        // As a device (and StartApp) does at the start: the manifest's androidx.startup provider, with its meta-data.
        val info = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create(info)
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(WorkManagerInitializer::class.java))
        val input = mapOf("action" to "create", "name" to "news", "prompt" to "Read the news").mapValues { JsonPrimitive(it.value) }
        val result = runBlocking { component.toolMap.get().getValue("schedule").resolve(input) }
        assertEquals("Scheduled 'news' every 60 min.", result.output)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(ScheduleEngine.workName("news")).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }

    @Test fun singletonsAreOnePerApp() {
        runBlocking { settings.setOnboardingCompleted(true) }
        start().use { scenario ->
            until { shown("Message") }
            scenario.onActivity { activity ->
                // The settings view model, through the activity's Hilt factory.
                val vm = ViewModelProvider(activity)[DashboardViewModel::class.java]
                assertSame(component.toolMap.get(), vm.toolMap)
                assertSame(settings, vm.settingsRepository)
                assertSame(settings, activity.userPreferences)
                assertSame(component.workerHttpServer.get(), vm.localServer)
                assertSame(component.appDatabase.get().chatMessageDao(), vm.historyDao)
            }
        }
        val service = Robolectric.buildService(AgentService::class.java).create().get()
        assertSame(component.agentOrchestrator.get(), service.agentRuntime)
        val manager = component.channelManagerProvider.get()
        for (channel in app.channels) assertSame(manager, (channel as BaseChannel).channelManager)
        assertEquals(app.channels.map { it.id }, manager.channelIds)
    }

    @Test fun anOAuthRedirectIsHandedToTheConnectorManager() {
        runBlocking { settings.setOnboardingCompleted(true) }
        val redirect = AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent().setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(redirect).use {
            until { ShadowLog.getLogsForTag("MainActivity").any { it.msg == "OAuth failed" && it.throwable is AuthorizationException } }
        }
    }

    @Test fun themeAndAccentChosenInSettingsApplyAtOnceAndOnTheNextStart() {
        runBlocking { settings.setOnboardingCompleted(true) }
        fun check(scenario: ActivityScenario<MainActivity>) = scenario.onActivity {
            assertEquals(AccentColor.GREEN.dark.toArgb(), it.window.statusBarColor)
            assertTrue(WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars)
        }
        start().use { scenario ->
            until { selected("Chat") }
            open("Settings")
            compose.onNode(hasText("Appearance, Capsule & Guardrails")).performScrollTo().performClick()
            until { shown("Dark") }
            compose.onNode(hasText("Dark")).performScrollTo().performClick()
            compose.onNode(hasText("Green")).performScrollTo().performClick()
            var applied = false
            until { scenario.onActivity { applied = it.window.statusBarColor == AccentColor.GREEN.dark.toArgb() }; applied }
            check(scenario)
        }
        start().use { scenario ->
            until { selected("Chat") }
            check(scenario)
        }
    }
}
