/*
 * Robolectric tests for the specialist crew manager and the "agent" tool that drives it. Each test
 * gets fresh settings, a local LLM stub server started when the class is built and stopped after
 * the test, and one SpecialistAgentManager shared by the tool and the assertions. The first test
 * covers hiring, tuning, prompt building and firing directly on the manager. The other two call
 * the tool's resolve through the agent helper and check what a dispatch sends to the stub, or how
 * it fails when no server answers.
 */
package ai.daldedor.mobileclaw.crew

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.crew.agent.AgentTool
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CrewTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    /**
     * JUnit makes a new instance for each test, so each test starts its own stub here and stopStub
     * stops it.
     */
    private val stub = LlmStubServer().start()
    private val crew = SpecialistAgentManager(context)

    /** As app/di/SwitchingProvider builds it (entries 3, 43, 44). */
    private val tools = listOf<Tool>(
        AgentTool(ClaudeApiClient(ChatEngine(context, settings, ToolAccessController(settings)), LocalModelRepository(context), settings), settings, crew),
    ).associateBy { it.name }

    @After fun stopStub() = stub.stop()

    /**
     * Turns each Pair into a JSON argument: a List becomes a JsonArray of strings, anything else a
     * JsonPrimitive. A value that is not a String, or a list holding one, throws
     * ClassCastException before the tool runs.
     */
    private fun agent(vararg args: Pair<String, Any>): ToolResult = runBlocking {
        tools.getValue("agent").resolve(args.associate { (k, v) ->
            k to (if (v is List<*>) JsonArray(v.map { JsonPrimitive(it as String) }) else JsonPrimitive(v as String)) as JsonElement
        })
    }

    @Test fun crewIsHiredTunedAndFired() {
        // Hiring the same preset twice returns the same agent, and an unknown preset name gives
        // null.
        val qa = crew.hirePreset("ui_tester")!!
        assertEquals(qa, crew.hirePreset("ui_tester"))
        assertNull(crew.hirePreset("nobody"))
        // The id comes from the name, lowercased with the space turned to an underscore. The tools
        // are trimmed and deduplicated in first-seen order, so ["web", " http ", "web"] becomes
        // ["web", "http"].
        val scout = crew.hireSpecialist("Deal Scout", "Buyer", "Finds deals.", "You find deals.", listOf("web", " http ", "web"))
        assertEquals("deal_scout", scout.id)
        assertEquals(listOf("web", "http"), scout.allowedTools)

        crew.setActiveAgent(scout.id)
        assertEquals(scout.id, crew.activeAgent.id)
        crew.setSpecialistEscalation(scout.id, true)
        crew.setSpecialistThinking(scout.id, true)
        // Folders are trimmed, lowercased and deduplicated, so " Deals ", "shared", "deals" is
        // stored as ["deals", "shared"].
        crew.updateAgentMemoryFolders(scout.id, listOf(" Deals ", "shared", "deals"))
        // An empty escalation model id is stored as null, as the assertion below on
        // escalationModelId shows.
        crew.updateAgentRouting(scout.id, "openai", "gpt-4o", true, true, "anthropic", "")
        crew.recordTaskCompleted(scout.id)
        // The lookup also accepts the display name in another case: "DEAL SCOUT" finds deal_scout.
        crew.getAgentById("DEAL SCOUT")!!.let {
            assertTrue(it.escalationEnabled && it.thinkingEnabled)
            assertEquals(listOf("deals", "shared"), it.allowedMemoryFolders)
            assertEquals(listOf("openai", "gpt-4o", "anthropic", null), listOf(it.providerId, it.modelId, it.escalationProviderId, it.escalationModelId))
            assertEquals(1, it.tasksCompleted)
        }

        // The chief's prompt lists the crew with each route; a specialist's prompt has no roster.
        crew.setActiveAgent("chief_of_staff")
        val prompt = crew.buildEffectiveSystemPrompt("Be brief.")
        // Each roster line is "- [id] emoji Name (Role) [provider/model]: description | tools: a,
        // b". The caller's own prompt text comes last, after a newline.
        assertTrue(prompt, prompt.contains("- [deal_scout] 🤖 Deal Scout (Buyer) [openai/gpt-4o]: Finds deals. | tools: web, http"))
        assertTrue(prompt.contains("[local-gemma]") && prompt.endsWith("\nBe brief."))
        assertFalse(crew.buildEffectiveSystemPrompt("", scout).contains("SPECIALIST CREW"))

        // The roster outlives the manager; the chief can't be fired and firing the active one falls back to it.
        crew.setActiveAgent(scout.id)
        assertFalse(crew.fireSpecialist("chief_of_staff"))
        assertTrue(crew.fireSpecialist(scout.id))
        assertEquals("chief_of_staff", crew.activeAgentId.value)
        // A second manager on the same context reads the stored roster: the chief, the hired
        // ui_tester preset, and no deal_scout.
        assertEquals(listOf("chief_of_staff", "ui_tester"), SpecialistAgentManager(context).agents.value.map { it.id })
    }

    @Test fun agentToolListsHiresDispatchesAndFires() {
        runBlocking {
            // The dispatch further down reaches the stub only after these settings calls; the
            // assertion on stub.requests confirms it.
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
        }
        // With only a name given, the role defaults to the name and the id to its lowercase form.
        val hired = agent("action" to "hire", "name" to "Scribe", "tools" to listOf("files", "memory"))
        assertEquals("Hired specialist 'Scribe' (id=scribe, role=Scribe, tools=[files, memory]). Visible on your My Local Crew dashboard and ready for dispatch.", hired.output)
        // Action names are matched case-insensitively, so "LIST" works like "list".
        assertTrue(agent("action" to "LIST").output.contains("**Scribe** [LOCAL] — Scribe"))

        // Routed to the stand-in through the specialist's own provider, with its system prompt.
        crew.updateAgentRouting("scribe", "anthropic", "claude-sonnet-4-5", false, false, null, null)
        val done = agent("action" to "dispatch", "agent_id" to "scribe", "task" to "Summarise notes", "context" to "weekly")
        // The reply is prefixed with the specialist's emoji, name and provider. The task and the
        // context reach the model joined by a blank line and "Context: ".
        assertEquals(ToolResult.SuccessResult("[🤖 Scribe · anthropic] You said: Summarise notes\n\nContext: weekly"), done)
        // The system prompt sent to the provider starts from the specialist's name and role.
        assertTrue(stub.requests.last().second.toString().contains("You are Scribe (Scribe)."))
        assertEquals(1, crew.getAgentById("scribe")!!.tasksCompleted)

        assertTrue(agent("action" to "fire", "agent_id" to "scribe") is ToolResult.SuccessResult)
        // Firing an id that is already gone is an error, not a silent success.
        assertTrue(agent("action" to "fire", "agent_id" to "scribe") is ToolResult.ErrorResult)
        assertTrue(agent("action" to "hire") is ToolResult.ErrorResult)
        // The unknown action is echoed in lowercase, which shows the action is lowercased before
        // it is matched.
        assertEquals("Unknown action 'x'. Supported: list, hire, dispatch, run, fire.", agent("action" to "X").output)
    }

    /**
     * Port 1 on loopback is expected to refuse the connection, so the dispatch cannot reach any
     * provider.
     */
    @Test fun dispatchToAnUnreachableProviderIsAnErrorResult() {
        runBlocking {
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "http://127.0.0.1:1/v1")
        }
        crew.hireSpecialist("Scribe", "Scribe", "Writes.", "You write.", emptyList(), providerId = "anthropic")
        // "run" is accepted as another name for dispatch.
        val failed = agent("action" to "run", "agent_id" to "scribe", "task" to "Hi")
        assertTrue(failed.output, failed is ToolResult.ErrorResult && failed.output.startsWith("Specialist dispatch failed"))
        // A failed dispatch leaves the completed-task counter unchanged.
        assertEquals(0, crew.getAgentById("scribe")!!.tasksCompleted)
    }
}
