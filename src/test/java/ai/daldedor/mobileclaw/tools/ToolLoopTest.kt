/*
 * Runs the agent loop end to end: an AgentOrchestrator built over the graph's tools talks to an
 * LlmStubServer posing as the anthropic provider, and the tests check the events it emits. run
 * stores the provider key, base URL, provider choice and approval mode in settings, waits until
 * the ToolAccessController reports that mode, then collects every event of one run. Each test
 * asserts on the ToolResultEvent and on the device state the tool left behind.
 */
package ai.daldedor.mobileclaw.tools

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.model.AgentEvent
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.telephony.SmsManager
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.crew.agent.ToolResult
import java.util.Calendar
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

/** The model calls the device tools through the agent loop, against the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
class ToolLoopTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val graph = ToolGraph(context)
    private val settings = graph.settings
    private val stub = LlmStubServer().start()
    /**
     * The same controller is shared by the chat engine and the orchestrator, and run waits on its
     * mode value.
     */
    private val access = ToolAccessController(settings)

    /** Built as app/di/SwitchingProvider builds it (entries 2–7). */
    private val orchestrator = ScopedMemoryManager(context).let { memory ->
        AgentOrchestrator(
            ClaudeApiClient(ChatEngine(context, settings, access), LocalModelRepository(context), settings),
            graph.tools, settings, access, SpecialistAgentManager(context), TaskHarnessManager(context), memory,
        )
    }

    @After fun stop() {
        stub.stop()
        graph.close()
    }

    /**
     * The settings are written inside runBlocking, but the controller's mode is updated
     * separately, so the loop idles the main looper until the mode matches; if it never matches,
     * the loop does not end.
     */
    private fun run(input: String, mode: ToolApprovalMode): List<AgentEvent> {
        runBlocking {
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
            settings.setApprovalMode(mode)
        }
        while (access.mode.value != mode) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // toList collects every event of the run before any assertion looks at them.
        return runBlocking { orchestrator.run(input, emptyList(), "You are a phone agent.").toList() }
    }

    @Test fun theModelWritesThenReadsTheClipboard() {
        // The write puts the prompt's own text on the clipboard, as the next read shows, and
        // BYPASS_ALL lets the tool run without asking.
        val written = run("Please write this text to the clipboard", ToolApprovalMode.BYPASS_ALL)
        assertEquals("Text copied to clipboard.", written.filterIsInstance<AgentEvent.ToolResultEvent>().single().result.output)
        val events = run("What is on my clipboard?", ToolApprovalMode.BYPASS_ALL)
        val result = events.filterIsInstance<AgentEvent.ToolResultEvent>().single()
        assertEquals("clipboard", result.toolName)
        assertEquals("""{"has_content":true,"text":"Please write this text to the clipboard"}""", result.result.output)
        // The final text event quotes the tool's output after "The tool returned: ".
        assertEquals("The tool returned: ${result.result.output}", events.filterIsInstance<AgentEvent.Text>().last().text)
    }

    @Test fun theModelSetsAnAlarm() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Both hour and minute are 7, so the alarm must be for 07:07, and the exact-alarm
        // permission is granted first.
        val events = run("Please set_alarm with the alarm tool: hour and minute 7", ToolApprovalMode.BYPASS_ALL)
        assertTrue(events.filterIsInstance<AgentEvent.ToolResultEvent>().single().result.output.startsWith("Alarm scheduled for 07:07"))
        val at = Calendar.getInstance().apply { timeInMillis = context.getSystemService(AlarmManager::class.java)!!.nextAlarmClock.triggerTime }
        assertEquals(7 to 7, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
    }

    @Test fun aSensitiveToolAsksFirstWhenTheApprovalModeSaysSo() {
        // In ASK mode the sms tool raises a NeedsConfirmation event; no approval is given, so its
        // result is a "not approved" error and no message is sent.
        val events = run("Send an sms to 5550100", ToolApprovalMode.ASK)
        assertEquals("sms", events.filterIsInstance<AgentEvent.NeedsConfirmation>().single().toolName)
        val result = events.filterIsInstance<AgentEvent.ToolResultEvent>().single().result
        assertTrue(result.output, result is ToolResult.ErrorResult && "not approved" in result.output)
        assertNull(shadowOf(context.getSystemService(SmsManager::class.java)).lastSentTextMessageParams)
    }
}
