/*
 * Tests that the session_history tool lists, reads and searches conversations stored in the
 * graph's database, and that skills_author installs and enables a skill. Conversations and
 * messages are written straight through the DAOs, and the tool's JSON output is compared exactly.
 * The skill check reads the result back through a separate SkillRegistry and the graph's settings,
 * so it sees what was stored rather than what the tool replied.
 */
package ai.daldedor.mobileclaw.tools

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.db.ConversationEntity
import ai.daldedor.mobileclaw.data.model.MessageRole
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crew.agent.ToolResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scan.SkillRegistry

@RunWith(RobolectricTestRunner::class)
class HistoryAndSkillToolsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val graph = ToolGraph(context)

    @After fun close() = graph.close()

    @Test fun sessionHistoryListsAndReadsTheStoredConversations() {
        runBlocking {
            // Rows are inserted directly, not through any tool, so the test reads back only what
            // it seeded.
            graph.database.conversationDao().insert(ConversationEntity("c1", "Trip to Oslo", 1, 10))
            graph.database.conversationDao().insert(ConversationEntity("c2", "Groceries", 2, 20))
            val messages = graph.database.chatMessageDao()
            messages.insert(ChatMessageEntity("m1", MessageRole.USER, "Book a train to Oslo", null, null, 11, "c1", null))
            messages.insert(ChatMessageEntity("m2", MessageRole.ASSISTANT, "Booked the 9:05 train", null, null, 12, "c1", null))
        }
        // The list is newest first by updated_at: c2 (20) comes before c1 (10), and the timestamps
        // are dropped except for updated_at.
        assertEquals("""[{"id":"c2","title":"Groceries","updated_at":20},{"id":"c1","title":"Trip to Oslo","updated_at":10}]""",
            graph.call("session_history", "action" to "list").output)
        // Messages come back in time order (11, then 12) with lowercase role names and the
        // conversation id on each entry.
        assertEquals("""[{"conversation_id":"c1","role":"user","content":"Book a train to Oslo","time":11},""" +
            """{"conversation_id":"c1","role":"assistant","content":"Booked the 9:05 train","time":12}]""",
            graph.call("session_history", "action" to "read", "conversation_id" to "c1").output)
        assertTrue(graph.call("session_history", "action" to "search", "query" to "train").output.contains("Booked the 9:05 train"))
        // A conversation with no messages, including an unknown id, gives an error naming that id.
        assertEquals(ToolResult.ErrorResult("No messages in conversation c9."), graph.call("session_history", "action" to "read", "conversation_id" to "c9"))
    }

    @Test fun anAuthoredSkillIsInstalledEnabledAndFound() {
        // Tags are given as one comma-separated string; the stored skill has them split and
        // trimmed into "daily" and "news".
        val made = graph.call("skills_author", "action" to "create", "name" to "Morning Brief", "description" to "Start the day",
            "instructions" to "1. Read the calendar.\n2. Read the weather.", "tags" to "daily, news")
        assertTrue(made.output, made is ToolResult.SuccessResult)
        // The display name "Morning Brief" is stored under the id "morning-brief", which a fresh
        // registry on the same settings must find.
        val skill = runBlocking { SkillRegistry(context, graph.settings).lookup("morning-brief") }!!
        assertEquals(listOf("Morning Brief", "Start the day", "1. Read the calendar.\n2. Read the weather."), listOf(skill.name, skill.description, skill.instructions))
        assertEquals(listOf("daily", "news"), skill.tags)
        // Creating a skill also adds its id to the enabled skills.
        assertTrue("morning-brief" in runBlocking { graph.settings.enabledSkills.first() })
        // A name made only of punctuation must be rejected.
        assertTrue(graph.call("skills_author", "action" to "create", "name" to "!!!", "description" to "x", "instructions" to "y") is ToolResult.ErrorResult)
    }
}
