/*
 * Exercises the app's background paths against the object graph from the application component.
 * These paths are the boot receiver, periodic schedules through WorkManager into AgentService and
 * the orchestrator, the schedule tool, and the floating capsule service. WorkManager is
 * initialised for tests with a synchronous executor, so enqueues and cancels take effect before
 * state() reads them. The test driver marks a schedule's delays as met to run it at once. useStub
 * points the anthropic provider at a local LLM stub and switches approvals to bypass; it waits
 * until the access controller has picked up the new mode.
 */
package ai.daldedor.mobileclaw.services

import ai.daldedor.mobileclaw.agent.AgentService
import ai.daldedor.mobileclaw.agent.BootReceiver
import ai.daldedor.mobileclaw.MobileClawApplication
import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.worker.FloatingCapsuleService
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ScheduleEngine
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.crew.agent.ScheduleTool
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.flow.SettingsRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * clearSettings runs before any component object below is fetched.
     */
    private val app = ApplicationProvider.getApplicationContext<MobileClawApplication>().also { clearSettings(it) }
    private val component = app.component
    private val settings = component.settingsRepository.get()
    /**
     * One stub server per test instance, stopped after each test.
     */
    private val stub = LlmStubServer().start()
    private val access = component.toolAccessController.get()
    private val harness = component.taskHarnessManager.get()
    /**
     * initializeTestWorkManager has to run before getInstance, which is why it runs inside the
     * argument; getInstance then returns the test instance.
     */
    private val workManager = WorkManager.getInstance(
        app.also {
            WorkManagerTestInitHelper.initializeTestWorkManager(it, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        }
    )

    /** The app's own, from its component (entries 2 and 33; the orchestrator's tool map holds ScheduleTool, entry 32). */
    private val engine = component.scheduleEngine.get()
    /**
     * Built by the same component as engine, so a schedule it makes through its tool shows up in
     * engine.schedules().
     */
    private val orchestrator = component.agentOrchestrator.get()

    @After fun stopStub() = stub.stop()

    private fun useStub() {
        runBlocking {
            // The key, the stub's /v1 base URL and the provider choice are all stored under the
            // provider name "anthropic".
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
            settings.setApprovalMode(ToolApprovalMode.BYPASS_ALL)
        }
        // The controller's mode follows the settings only after main-looper work runs, so the
        // looper is idled until BYPASS_ALL is seen; the agent runs in these tests therefore start
        // under bypass.
        while (access.mode.value != ToolApprovalMode.BYPASS_ALL) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun boot() {
        // The broadcast is queued on the main looper; idling it runs BootReceiver before the
        // caller checks started services.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() requires exactly one WorkInfo for the schedule's unique work name and fails if
     * there is none.
     */
    private fun state(name: String) = workManager.getWorkInfosForUniqueWork(ScheduleEngine.workName(name)).get().single().state

    @Test fun bootStartsTheAgentServiceOnceOnboardingIsComplete() {
        runBlocking { settings.setOnboardingCompleted(true) }
        boot()
        assertEquals(AgentService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test fun scheduledRunGoesFromWorkManagerThroughTheServiceToTheAgent() {
        useStub()
        engine.schedule(30, "digest", "Say the daily digest")
        val id = workManager.getWorkInfosForUniqueWork(ScheduleEngine.workName("digest")).get().single().id
        // Marking the initial and the period delay as met runs the periodic worker once,
        // synchronously. Its only visible effect here is the service start read next.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setInitialDelayMet(id); setPeriodDelayMet(id) }
        val started = shadowOf(app).nextStartedService
        assertEquals("Say the daily digest", started.getStringExtra("scheduled_action"))
        // Robolectric records the started service without running it, so the service is built and
        // started by hand with the recorded intent.
        Robolectric.buildService(AgentService::class.java, started).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        // The agent run finishes off the test thread; reports are polled for up to 10 seconds.
        while (harness.reports.value.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val report = harness.reports.value.single()
        assertEquals("Say the daily digest", report.prompt)
        // The stub answers with "You said: " followed by the prompt, which becomes the report's
        // summary.
        assertEquals("You said: Say the daily digest", report.summary)
        engine.remove("digest")
        // remove cancels the unique work, so its state turns CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, state("digest"))
    }

    /**
     * With this message, the agent loop calls the schedule tool. The resulting schedule carries
     * the whole message as its action and 45 as its interval.
     */
    @Test fun modelMakesAScheduleWithTheScheduleToolThroughTheAgentLoop() {
        useStub()
        val message = "Please create a schedule with name, prompt and interval_minutes 45"
        // Collecting the flow to its end drives the loop through the tool call and the final
        // reply.
        runBlocking { orchestrator.run(message, emptyList(), "").collect {} }
        val made = engine.schedules().single()
        assertEquals(message to 45L, made.skillAction to made.intervalMinutes)
        // The schedule made through the tool is also enqueued with WorkManager.
        assertEquals(WorkInfo.State.ENQUEUED, state(made.name))
    }

    @Test fun capsuleStartsAndStopsAndItsMenuDoesWhatItSays() {
        val controller = Robolectric.buildService(FloatingCapsuleService::class.java).create()
        val service = controller.get()
        // Building the service with create() alone already attaches the capsule view to a window.
        val capsule = service.capsule!!
        assertTrue(capsule.isAttachedToWindow)
        // The pill is clicked again before each menu item, so the menu is open when the item is
        // clicked.
        capsule.getChildAt(0).performClick() // the pill opens the menu
        val menu = capsule.getChildAt(1) as LinearLayout
        menu.getChildAt(0).performClick()
        // The first item starts the service with ASK_ABOUT_SCREEN as its scheduled action.
        assertEquals(FloatingCapsuleService.ASK_ABOUT_SCREEN, shadowOf(app).nextStartedService.getStringExtra("scheduled_action"))
        capsule.getChildAt(0).performClick()
        menu.getChildAt(1).performClick()
        assertEquals("ai.daldedor.mobileclaw.ui.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        capsule.getChildAt(0).performClick()
        menu.getChildAt(2).performClick()
        // The third item makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Destroying the service detaches the capsule and clears the field.
        controller.destroy()
        assertTrue(!capsule.isAttachedToWindow && service.capsule == null)
    }

    // --- the rules the jobs rest on ---

    @Test fun bootStartsNothingBeforeOnboardingOrAfterItIsReset() {
        // Before onboarding is completed, a boot starts no service.
        boot()
        assertNull(shadowOf(app).nextStartedService)
        // Completing and then resetting onboarding leaves no marker file, and a later boot still
        // starts nothing.
        runBlocking { settings.setOnboardingCompleted(true); settings.setOnboardingCompleted(false) }
        assertTrue(!File(app.filesDir, ".onboarding_completed").exists())
        boot()
        assertNull(shadowOf(app).nextStartedService)
        runBlocking { settings.setOnboardingCompleted(true) }
        // With onboarding complete, an action other than boot completed is still ignored.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test fun disablingKeepsTheScheduleButCancelsItsWorkAndEnablingRestartsIt() {
        engine.schedule(60, "news", "Read the news")
        assertEquals(WorkInfo.State.ENQUEUED, state("news"))
        // cancel stops the work but keeps the stored schedule, as the next check shows.
        engine.cancel("news")
        assertEquals(WorkInfo.State.CANCELLED, state("news"))
        assertEquals(listOf("news"), engine.schedules().map { it.name })
        // Scheduling again under the same name replaces the entry: one schedule, now every 90
        // minutes, enqueued again.
        engine.schedule(90, "news", "Read the news")
        assertEquals(WorkInfo.State.ENQUEUED, state("news"))
        assertEquals(listOf(90L), engine.schedules().map { it.intervalMinutes })
        engine.remove("news")
        assertEquals(WorkInfo.State.CANCELLED, state("news"))
        assertTrue(engine.schedules().isEmpty())
    }

    @Test fun badScheduleInputIsRefusedOrMendedAsTheScreenDoes() {
        val tool = ScheduleTool(app, engine)
        // Every argument is passed as a JSON string primitive, as a model's tool call would pass
        // it.
        fun call(vararg args: Pair<String, String>) = runBlocking { tool.resolve(args.associate { (k, v) -> k to JsonPrimitive(v) }) }
        // A blank name, an empty prompt, deleting an unknown name and an unknown action each give
        // an ErrorResult and store nothing.
        assertTrue(call("action" to "create", "name" to " ", "prompt" to "x") is ToolResult.ErrorResult)
        assertTrue(call("action" to "create", "name" to "a", "prompt" to "") is ToolResult.ErrorResult)
        assertTrue(call("action" to "delete", "name" to "nope") is ToolResult.ErrorResult)
        assertTrue(call("action" to "rename") is ToolResult.ErrorResult)
        assertTrue(engine.schedules().isEmpty())
        call("action" to "create", "name" to "fast", "prompt" to "Ping", "interval_minutes" to "5")
        call("action" to "create", "name" to "odd", "prompt" to "Ping", "interval_minutes" to "soon")
        // 5 minutes is raised to 15, WorkManager's minimum periodic interval; the unparsable
        // "soon" falls back to 60.
        assertEquals(listOf(15L, 60L), engine.schedules().map { it.intervalMinutes })
        // The list action prints one "- <name>: every <n> min" line per schedule.
        assertNotNull(call("action" to "list").output.lines().singleOrNull { it.startsWith("- odd: every 60 min") })
    }
}
