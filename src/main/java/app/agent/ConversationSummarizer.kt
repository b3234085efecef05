/*
 * Compresses a conversation into one message by sending its flattened text to the model. Each
 * message is rendered as role-prefixed lines, which become a single request under a summarizer
 * system prompt. Only the reply's text blocks are kept, and they are returned as a lone user
 * message that can replace the earlier history. The model comes from settings at call time.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ContentBlock
import app.flow.SettingsRepository
import kotlinx.coroutines.flow.first

class ConversationSummarizer(
    private val apiClient: ApiClient,
    private val userPreferences: SettingsRepository
) {
    suspend fun summarize(messages: List<ClaudeMessage>): List<ClaudeMessage> {
        // An empty history returns an empty list and makes no API call.
        return if (messages.isEmpty()) {
            emptyList()
        } else {
            // This takes only the current model setting rather than following later changes.
            val model = userPreferences.model.first()
            return buildString {
                for (msg in messages) {
                    // The role's first letter is capitalized, so "user" becomes "User:" in the
                    // transcript.
                    val role = msg.role.replaceFirstChar { it.uppercase() }
                    when (val content = msg.content) {
                        is ClaudeContent.Text -> {
                            appendLine("$role: ${content.text}")
                        }
                        is ClaudeContent.ToolResult -> {
                            // Tool results carry their tool-use id so the summary can link them
                            // back to the call.
                            appendLine("$role (tool_result for ${content.toolUseId}): ${content.content}")
                        }
                        is ClaudeContent.ContentList -> {
                            // Mixed content is flattened one line per block in order.
                            for (block in content.blocks) {
                                when (block) {
                                    is ContentBlock.TextBlock -> {
                                        appendLine("$role: ${block.text}")
                                    }
                                    is ContentBlock.ToolUseBlock -> {
                                        appendLine("$role [tool_use: ${block.name}]: ${block.input}")
                                    }
                                    is ContentBlock.ToolResultBlock -> {
                                        appendLine("$role [tool_result]: ${block.content}")
                                    }
                                    is ContentBlock.ImageBlock -> {
                                        // Image bytes are left out, and only the media type is
                                        // recorded.
                                        appendLine("$role [image: ${block.source.mediaType}]")
                                    }
                                }
                            }
                        }
                    }
                }
            }.let { summaryText ->
                val summarizerRequest = ClaudeRequest(
                    model = model,
                    messages = listOf(
                        ClaudeMessage(
                            role = "user",
                            content = ClaudeContent.Text(
                                "Summarize the following conversation concisely, preserving key decisions, code changes, and context needed to continue. Format as a brief conversation summary.\n\n$summaryText"
                            )
                        )
                    ),
                    system = "You are a conversation summarizer. Produce a concise summary that preserves all important context: decisions made, actions taken, tool results, errors encountered, and any state the assistant needs to continue helping the user. Be brief but complete.",
                    null,
                    maxTokens = 2048
                )
                // Any failure from the client propagates to the caller, and the history is not
                // replaced.
                val response = apiClient.sendRequest(summarizerRequest)
                // Tool-use and other non-text blocks in the reply are dropped, and the remaining
                // texts are joined by newlines.
                val textResponse = response.content
                    .filterIsInstance<ContentBlock.TextBlock>()
                    .joinToString(separator = "\n") { it.text }
                // A blank reply still yields a message, so the caller always gets exactly one
                // message back for non-empty input.
                val summary = if (textResponse.isBlank()) "No summary available." else textResponse
                listOf(
                    ClaudeMessage(
                        role = "user",
                        content = ClaudeContent.Text("Previous conversation summary: $summary")
                    )
                )
            }
        }
    }
}
