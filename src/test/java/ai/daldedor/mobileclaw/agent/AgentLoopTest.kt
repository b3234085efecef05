/*
 * Runs the agent orchestrator end to end against a local model server and checks the events it
 * emits. The orchestrator is wired by hand from a chat client, a tool map holding only
 * vault_memory keyed by its name, the settings, the access controller, the specialist agents, the
 * task harness and the scoped memory. Every test goes through run. It writes the provider key,
 * base URL, selected provider and approval mode into settings, waits until the access controller
 * has taken up the mode, and then collects the whole event flow into a list. The model server is
 * stopped after each test.
 */
package ai.daldedor.mobileclaw.agent

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.model.AgentEvent
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.crew.agent.VaultMemoryTool
import app.flow.SettingsRepository
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.http.ContentType
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgentLoopTest {
    /**
     * clearSettings runs as the context is fetched, before any repository below reads settings, so
     * each test instance starts from empty settings.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    /**
     * The server is started at construction, so its baseUrl is ready as the default argument of
     * run.
     */
    private val stub = LlmStubServer().start()
    private val access = ToolAccessController(settings)
    private val memory = ScopedMemoryManager(context)
    private val harness = TaskHarnessManager(context)

    /** Built as app/di/SwitchingProvider builds it (entries 2, 3, 7). */
    private val orchestrator = SpecialistAgentManager(context).let { agents ->
        AgentOrchestrator(
            ClaudeApiClient(ChatEngine(context, settings, access), LocalModelRepository(context), settings),
            listOf<Tool>(VaultMemoryTool(memory, agents)).associateBy { it.name },
            settings, access, agents, harness, memory,
        )
    }

    @After fun stopStub() = stub.stop()

    /**
     * baseUrl and provider default to the shared model server under "anthropic". The step-limit
     * test overrides both to reach its own server.
     */
    private fun run(input: String, mode: ToolApprovalMode, baseUrl: String = stub.baseUrl, provider: String = "anthropic"): List<AgentEvent> {
        runBlocking {
            settings.setNamedValue(provider, "test-key")
            settings.logEvent(provider, "$baseUrl/v1")
            settings.setSelectedProvider(provider)
            settings.setApprovalMode(mode)
        }
        // The controller's scope runs on the main looper.
        while (access.mode.value != mode) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The history is empty and the system prompt is fixed. toList waits for the flow to
        // complete, so the list holds the whole run, including the final answer or error.
        return runBlocking { orchestrator.run(input, emptyList(), "You are a helpful agent.").toList() }
    }

    @Test fun loopRunsTheToolTheModelAsksForAndEndsWithItsAnswer() {
        val events = run("Please list_folders with vault_memory", ToolApprovalMode.BYPASS_ALL)
        // single() fails the test if the tool produced no result or more than one.
        val result = events.filterIsInstance<AgentEvent.ToolResultEvent>().single()
        assertEquals("vault_memory", result.toolName)
        // The tool output is the assertion message, so a failure prints what the tool returned.
        // The output is a folder listing that begins with the shared folder.
        assertTrue(result.result.output, result.result is ToolResult.SuccessResult && result.result.output.startsWith("- shared:"))
        // The model's final turn echoes the tool output after "The tool returned: ". This shows
        // that the result was sent back to the model.
        assertEquals("The tool returned: ${result.result.output}", events.filterIsInstance<AgentEvent.Text>().last().text)
        assertTrue(events.any { it is AgentEvent.StreamChunk })
        // Two steps are expected: the turn that asks for the tool and the turn that answers.
        assertEquals(2, harness.reports.value.first().steps)
    }

    @Test fun toolThePolicyHoldsBackIsNotRunAndTheModelHearsSo() {
        // In ASK mode nobody confirms the call. The loop emits NeedsConfirmation, then an
        // ErrorResult in place of the tool output, and that error is what the model echoes.
        val events = run("Please list_folders with vault_memory", ToolApprovalMode.ASK)
        assertEquals("vault_memory", events.filterIsInstance<AgentEvent.NeedsConfirmation>().single().toolName)
        val result = events.filterIsInstance<AgentEvent.ToolResultEvent>().single().result
        // The missing "shared" shows that the folder listing was never produced.
        assertTrue(result is ToolResult.ErrorResult && !result.output.contains("shared"))
        assertEquals("The tool returned: ${result.output}", events.filterIsInstance<AgentEvent.Text>().last().text)
    }

    @Test fun loopStopsAtTheStepLimit() {
        // A model that asks for a tool at every turn.
        val looping = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
            routing {
                post("/chat/completions") {
                    call.respondText("""{"id":"c","model":"m","choices":[{"message":{"role":"assistant","content":null,
                        "tool_calls":[{"id":"t","type":"function","function":{"name":"vault_memory","arguments":"{\"action\":\"list_folders\"}"}}]},
                        "finish_reason":"tool_calls"}]}""", ContentType.Application.Json)
                }
            }
        }.start()
        try {
            // Per the trailing comment, this caps the run at 5 steps.
            runBlocking { settings.setBatchSize(5) } // max task steps
            val port = runBlocking { looping.engine.resolvedConnectors().first().port }
            val events = run("Go", ToolApprovalMode.BYPASS_ALL, "http://127.0.0.1:$port", provider = "deepseek")
            // With a cap of 5 the run yields exactly 4 tool results. The last event must then be
            // an Error that names the cap.
            assertEquals(4, events.count { it is AgentEvent.ToolResultEvent })
            assertEquals("Stopped after 5 steps without a final answer.", (events.last() as AgentEvent.Error).message)
        } finally {
            // Zero grace period and zero timeout. Because this sits in finally, the server stops
            // even when an assertion fails.
            looping.stop(0, 0)
        }
    }
}
