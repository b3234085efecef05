/*
 * Calls the vault_memory tool through resolve. Each string argument is wrapped as a JsonPrimitive,
 * and the tool is looked up by name from a map built like the orchestrator's. The tests cover
 * saving and searching, versioned updates with a change history, and how far a specialist made
 * active on the shared SpecialistAgentManager can reach.
 */
package ai.daldedor.mobileclaw.agent

import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.crew.agent.VaultMemoryTool
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VaultMemoryToolTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val agents = SpecialistAgentManager(context)
    // As app/di/SwitchingProvider builds the tool map (entries 7, 51, 52, 44).
    private val tools = listOf<Tool>(VaultMemoryTool(ScopedMemoryManager(context), agents)).associateBy { it.name }

    private fun call(vararg args: Pair<String, String>): ToolResult = runBlocking {
        // getValue throws if the map has no "vault_memory" entry.
        tools.getValue("vault_memory").resolve(args.associate { (k, v) -> k to JsonPrimitive(v) })
    }

    @Test fun savesAndFindsAMemory() {
        // With no folder given, the memory is saved in "shared" as version v1.
        assertEquals(ToolResult.SuccessResult("Saved 'Launch plan' in folder 'shared' (v1)."),
            call("action" to "save", "topic" to "Launch plan", "content" to "Ship on Friday"))
        // The query "friday" finds "Friday", so search ignores case. A hit is formatted as
        // [folder/topic] (vN) content.
        assertEquals("[shared/Launch plan] (v1) Ship on Friday", call("action" to "search", "query" to "friday").output)
    }

    @Test fun updateBumpsVersionAndHistoryListsTheChangeLog() {
        call("action" to "save", "topic" to "Pricing", "content" to "10 EUR")
        assertEquals("Saved 'Pricing' in folder 'shared' (v2).",
            call("action" to "save", "topic" to "pricing", "content" to "12 EUR", "change_note" to "raised").output)
        val history = call("action" to "history", "topic" to "pricing").output.lines()
        assertTrue(history[0], history[0].startsWith("Topic: 'Pricing' - Version v2"))
        assertEquals("  Current: 12 EUR", history[1])
        // With no specialist made active, changes are credited to "Chief of Staff".
        assertTrue(history[3], Regex("    - \\[.* · v2 by Chief of Staff] raised").matches(history[3]))
        assertTrue(history[4], history[4].endsWith("v1 by Chief of Staff] Created"))
    }

    @Test fun specialistIsKeptToItsFolders() {
        val scout = agents.hireSpecialist("Scout", "Research", "web", "You research.", emptyList())
        // From here on every call runs as Scout, so only the folders Scout may reach are listed.
        agents.setActiveAgent(scout.id)
        assertEquals("- shared: Shared Crew (General project context shared across your team)",
            call("action" to "list_folders").output)
        val denied = call("action" to "save", "folder" to "personal", "topic" to "t", "content" to "c")
        // A save to "personal" is refused with an ErrorResult whose text starts with "Access
        // denied".
        assertTrue(denied is ToolResult.ErrorResult && denied.output.startsWith("Access denied"))
        // A search in the denied folder and an unknown action both give ToolResult.Error.
        assertTrue(call("action" to "search", "folder" to "personal") is ToolResult.Error)
        assertTrue(call("action" to "dance") is ToolResult.Error)
    }
}
