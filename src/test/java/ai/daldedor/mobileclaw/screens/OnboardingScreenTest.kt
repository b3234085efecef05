/*
 * Runs the onboarding flow from showOnboarding with a local HttpServer serving the model file,
 * then checks what onboarding stored. The view model writes the chosen provider and model to
 * SettingsRepository, the completion flag to DataStore and a marker file under filesDir, and the
 * tests read these back directly. done counts calls to the finish callback. status is read on
 * every request, so a test sets it before clicking to make the download fail.
 */
package ai.daldedor.mobileclaw.screens

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.models.fakeDevice
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import ai.daldedor.mobileclaw.tools.ClawAccessibilityService
import app.agent.AiProvider
import app.agent.ChatEngine
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.flow.PreferenceKeys
import app.flow.SettingsRepository
import app.flow.dataStore
import app.onboarding.OnboardingViewModel
import app.onboarding.showOnboarding
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {
    val compose = screenRule()
    @get:Rule val host = withHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    /**
     * A 32 KiB repeating pattern, so the downloaded file can be compared byte for byte.
     */
    private val bytes = ByteArray(32 * 1024) { (it % 253).toByte() }
    private var status = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.use { if (status == 200) { it.sendResponseHeaders(200, bytes.size.toLong()); it.responseBody.write(bytes) } else it.sendResponseHeaders(status, -1) }
        }
        start()
    }
    // The model store downloads from the local server standing in for Hugging Face.
    private val models = LocalModelRepository(context, "http://127.0.0.1:${server.address.port}").also { fakeDevice(context, it, totalRamMb = 7600) }
    // As SwitchingProvider's view-model entry with (chatEngine, localModelRepository, settingsRepository) builds it.
    private val vm = OnboardingViewModel(ChatEngine(context, settings, ToolAccessController(settings)), models, settings)
    private var done = 0

    @After fun stop() = server.stop(0)

    /**
     * Returns null when the key was never written, which is how the failed download test shows
     * that completion was not stored.
     */
    private fun <T> setting(key: Preferences.Key<T>) = runBlocking { context.dataStore.data.first()[key] }

    private fun show() = compose.setContent { showOnboarding({ done++ }, vm) }

    @Test fun onDeviceModelIsWarmedDownloadedSelectedAndOnboardingKept() {
        show()
        compose.onNodeWithText("Use on-device model").performScrollTo().performClick()
        // Once done reaches 1, the assertions expect the downloading text still on screen and the
        // file already complete.
        compose.await { done == 1 }
        compose.onNodeWithText("Downloading ${vm.selectedModel.displayName}...").assertExists()
        val file = File(models.modelsDir, vm.selectedModel.fileName)
        assertTrue(file.readBytes().contentEquals(bytes))
        // serverFlow must hold the provider id and nameFlow the model id.
        assertEquals(AiProvider.LOCAL_GEMMA.id, runBlocking { settings.serverFlow.first() })
        assertEquals(vm.selectedModel.id, runBlocking { settings.nameFlow.first() })
        assertEquals(true, setting(PreferenceKeys.onboardingCompleted))
        // The boot start reads completion from its marker file.
        assertTrue(File(context.filesDir, ".onboarding_completed").exists())
    }

    @Test fun aFailedDownloadSaysSoAndLeavesOnboardingOpen() {
        status = 404
        show()
        compose.onNodeWithText("Use on-device model").performScrollTo().performClick()
        // Substring matching lets the note carry more text around the HTTP status.
        compose.awaitText("Download note: Download failed: HTTP 404", substring = true)
        assertEquals(0, done)
        assertEquals(null, setting(PreferenceKeys.onboardingCompleted))
    }

    @Test fun aCloudProviderIsConnectedWithItsApiKey() {
        show()
        compose.onNodeWithText("Anthropic").performScrollTo().performClick()
        compose.onNodeWithText("Connect Anthropic").performScrollTo().performClick()
        // Pressing Connect while the key field is empty does nothing.
        assertEquals(0, done) // no key yet
        compose.onNode(hasSetTextAction() and hasText("API key")).performScrollTo().performTextInput(" sk-test ")
        compose.onNodeWithText("Connect Anthropic").performScrollTo().performClick()
        compose.await { done == 1 }
        // The key is stored with the spaces typed around it removed.
        assertEquals("sk-test", runBlocking { settings.namedValue("anthropic") })
        assertEquals("anthropic", runBlocking { settings.serverFlow.first() })
        assertEquals(AiProvider.ANTHROPIC.models.first().id, runBlocking { settings.nameFlow.first() })
        assertEquals(true, setting(PreferenceKeys.onboardingCompleted))
    }

    @Test fun skipCompletesOnboarding() {
        show()
        compose.onNodeWithText("Skip").performScrollTo().performClick()
        compose.await { done == 1 }
        assertEquals(true, setting(PreferenceKeys.onboardingCompleted))
        assertTrue(File(context.filesDir, ".onboarding_completed").exists())
    }

    @Test fun permissionCardsOpenTheirSettingsAndAreCheckedAgainOnReturn() {
        show()
        val activity = shadowOf(compose.activity)
        // The first Open settings button belongs to the accessibility card and the last to the
        // battery card; the shadow activity records each intent started for a result.
        compose.onAllNodesWithText("Open settings").onFirst().assertIsEnabled().performClick()
        val accessibility = activity.nextStartedActivityForResult
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.action)
        compose.onAllNodesWithText("Open settings").onLast().assertIsEnabled().performClick()
        val battery = activity.nextStartedActivityForResult
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.intent.action)

        // The user enables the service; back from settings, its card shows it as done.
        Settings.Secure.putString(context.contentResolver, "enabled_accessibility_services",
            ComponentName(context, ClawAccessibilityService::class.java).flattenToString())
        // Delivering the result, even a cancelled one, makes the screen check permissions again;
        // only the accessibility card becomes disabled.
        compose.runOnUiThread { activity.receiveResult(accessibility.intent, Activity.RESULT_CANCELED, null) }
        compose.onAllNodesWithText("Open settings").onFirst().assertIsNotEnabled()
        compose.onAllNodesWithText("Open settings").onLast().assertIsEnabled()
        // Returning from settings does not finish onboarding.
        assertFalse(done > 0)
    }
}
