/*
 * Turns a message history into one text prompt, sends it to a local conversation, and waits until
 * the streamed reply is done. Messages are reduced to role and text pairs, and then the prompt is
 * built. An InferenceMessageCallback is given the response and thinking builders, the token
 * counters and a deferred, which send awaits before it builds the response. The engine's
 * pendingJob and turnCount are shared state: the pending job is cancelled first, and the turn
 * count rises after each completed reply.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import ai.daldedor.mobileclaw.data.model.ContentBlock
import com.google.ai.edge.litertlm.Content
import com.google.ai.edge.litertlm.Contents
import com.google.ai.edge.litertlm.Conversation
import kotlin.jvm.internal.Ref
import java.util.UUID

class ConversationSender(
    private val engine: ChatEngine,
    private val messages: List<ClaudeMessage>,
    private val conversation: Conversation,
    private val listener: (String) -> Unit
) {
    suspend fun send(): ClaudeResponse {
        // Cancel any pending job
        engine.pendingJob?.cancel()
        engine.pendingJob = null

        // Build (role, text) pairs from the messages
        // Only text blocks are kept
        val conversationMessages = mutableListOf<Pair<String, String>>()
        for (msg in messages) {
            // Each text block in a content list is cut to 300 characters and joined with newlines;
            // other content kinds yield null and are skipped, as blank text is.
            val text = when (val c = msg.content) {
                is ClaudeContent.Text -> c.text
                is ClaudeContent.ContentList -> c.blocks
                    .filterIsInstance<ContentBlock.TextBlock>()
                    .joinToString("\n") { it.text.take(300) }
                else -> null
            }
            if (!text.isNullOrBlank()) {
                conversationMessages.add(msg.role to text)
            }
        }

        // The latest message text is the prompt
        val latestUser = conversationMessages.lastOrNull()?.second ?: "Hello"

        // On first turn, build context from conversation history
        val prompt = if (engine.turnCount > 0 || conversationMessages.size <= 1) {
            // Subsequent turns OR only one message: just the latest message
            latestUser
        } else {
            // First turn with history: build context from prior messages
            buildString {
                // Of the last six pairs all but the latest become labeled lines; eight messages
                // give lines for messages three to seven, then message eight's text on its own.
                val recent = conversationMessages.takeLast(6)
                for ((role, text) in recent.dropLast(1)) {
                    val label = role.replaceFirstChar { it.uppercase() }
                    appendLine("$label: $text")
                }
                appendLine()
                append(recent.last().second)
            }
        }

        val startTime = System.currentTimeMillis()
        val responseBuilder = StringBuilder()
        val thinkingBuilderRef = StringBuilder()
        val completion = kotlinx.coroutines.CompletableDeferred<Unit>()
        val tokenCount = Ref.IntRef()
        val firstTokenTime = Ref.LongRef()

        val callback = InferenceMessageCallback(
            thinkingBuilder = thinkingBuilderRef,
            tokenCountRef = tokenCount,
            firstTokenTimeRef = firstTokenTime,
            responseBuilder = responseBuilder,
            listener = listener,
            startTime = startTime,
            completion = completion
        )

        // Use async callback
        conversation.sendMessageAsync(Contents.of(Content.Text(prompt)), callback)

        // Wait for inference to complete (callback resolves the deferred)
        completion.await()

        // The count rises only after the wait succeeds, so a cancelled or failed wait leaves it
        // unchanged and the next call still inlines history.
        engine.turnCount++

        val responseText = responseBuilder.toString().trim()
        return ClaudeResponse(
            "local-${UUID.randomUUID()}",
            engine.modelPath?.substringAfterLast("/")?.substringBefore(".") ?: "local-model",
            "assistant",
            listOf(ContentBlock.TextBlock(responseText)),
            "end_turn",
            (prompt.length / 4).coerceAtLeast(1),
            (responseText.length / 4).coerceAtLeast(1),
            thinkingBuilderRef.toString().ifBlank { null }
        )
    }
}
