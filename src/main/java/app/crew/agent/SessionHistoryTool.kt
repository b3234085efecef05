/*
 * The "session_history" tool: the agent's look back at earlier chats kept in the Room database. It
 * lists the recent conversations, reads one conversation's messages, and searches every message.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import app.dispatch.ChatDatabase
import app.dispatch.CheckpointStore
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SessionHistoryTool(
    private val conversationDao: CheckpointStore,
    private val messageDao: ChatDatabase,
) : Tool {
    override val name = "session_history"
    override val description = "Earlier chats. Actions: 'list' (recent conversations), 'read' (a conversation's messages) or 'search' (all messages)."
    override val parameters = toolSchema(
        listOf("list", "read", "search"),
        "conversation_id" to "string: The conversation, for read.",
        "query" to "string: Text to find, for search.",
        "limit" to "integer: Most items to return (default 20).",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        val limit = params.text("limit")?.toIntOrNull()?.coerceIn(1, MAX_LIMIT) ?: 20
        return when (action) {
            "list" -> SuccessResult(JsonArray(conversationDao.getRecentConversations(limit).map {
                buildJsonObject {
                    put("id", it.id)
                    put("title", it.title)
                    put("updated_at", it.updatedAt)
                }
            }).toString())
            "read" -> {
                val id = params.text("conversation_id") ?: return ErrorResult("Missing required parameter: conversation_id")
                // The newest messages, shown oldest first.
                val messages = messageDao.getRecentMessages(id, limit).reversed()
                if (messages.isEmpty()) ErrorResult("No messages in conversation $id.")
                else SuccessResult(JsonArray(messages.map(::row)).toString())
            }
            "search" -> {
                val query = params.text("query")?.takeIf { it.isNotBlank() } ?: return ErrorResult("Missing required parameter: query")
                SuccessResult(JsonArray(messageDao.search(query, limit).map(::row)).toString())
            }
            else -> ErrorResult("Unknown action: $action. Must be 'list', 'read' or 'search'.")
        }
    }

    private fun row(message: ChatMessageEntity): JsonObject = buildJsonObject {
        put("conversation_id", message.conversationId)
        put("role", message.role.name.lowercase())
        put("content", message.content.take(MAX_CONTENT))
        put("time", message.timestamp)
    }

    private companion object {
        const val MAX_LIMIT = 100
        const val MAX_CONTENT = 2_000
    }
}
