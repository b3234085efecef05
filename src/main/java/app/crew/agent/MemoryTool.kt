/*
 * The "memory" tool: the agent's long-term memory in DreamStore. It remembers a fact (MEMORY.md),
 * recalls the remembered facts, searches memory, daily notes and dreams, forgets facts, writes and
 * reads the daily notes, and reads the dreams.
 */
package app.crew.agent

import app.agent.DreamStore
import kotlinx.serialization.json.JsonElement

class MemoryTool(private val dreamStore: DreamStore) : Tool {
    override val name = "memory"
    override val description = "Long-term memory. Actions: 'remember' (a durable fact), 'recall' (all facts), 'search', " +
        "'forget' (facts containing text), 'note' (add to today's notes), 'notes' (recent notes) or 'dreams'."
    override val parameters = toolSchema(
        listOf("remember", "recall", "search", "forget", "note", "notes", "dreams"),
        "text" to "string: The fact or note, for remember and note; the text to find, for search and forget.",
        "tags" to "string: Optional comma-separated tags, for remember.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        fun text() = params.text("text")?.trim()?.takeIf { it.isNotEmpty() }
        return when (action) {
            "remember" -> {
                val fact = text() ?: return ErrorResult("Missing required parameter: text")
                val tags = params.text("tags").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
                dreamStore.appendMemory(tags, fact)
                SuccessResult("Remembered: $fact")
            }
            "recall" -> SuccessResult(dreamStore.memoryBullets().joinToString("\n").ifEmpty { "Nothing remembered yet." })
            "search" -> {
                val query = text() ?: return ErrorResult("Missing required parameter: text")
                val matches = dreamStore.search(query)
                SuccessResult(if (matches.isEmpty()) "No memory mentions \"$query\"." else matches.joinToString("\n") { "[${it.source}] ${it.line}" })
            }
            "forget" -> {
                val fact = text() ?: return ErrorResult("Missing required parameter: text")
                if (dreamStore.forget(fact)) SuccessResult("Forgot the facts containing \"$fact\".")
                else ErrorResult("No remembered fact contains \"$fact\".")
            }
            "note" -> {
                val note = text() ?: return ErrorResult("Missing required parameter: text")
                dreamStore.appendDailyNote(note)
                SuccessResult("Noted.")
            }
            "notes" -> SuccessResult(dreamStore.recentNotes().ifBlank { "No notes for today or yesterday." })
            "dreams" -> SuccessResult(dreamStore.dreams())
            else -> ErrorResult("Unknown action: $action. Must be 'remember', 'recall', 'search', 'forget', 'note', 'notes' or 'dreams'.")
        }
    }
}
