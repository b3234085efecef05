/*
 * Condenses a conversation of four or more messages into one stored message: it builds a request
 * from the current messages, gets a reply from the view model's summarizer, clears the
 * conversation's stored rows and inserts the reply text as a new message, followed by any message
 * stored meanwhile. Every outcome is reported only through the view model's log.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.MessageRole
import java.util.UUID

class CompactConversation(
    private val viewModel: ChatViewModel,
) {

    // Summarizes the history and replaces the stored conversation with a single summary message.
    suspend fun compact() {
        val currentMessages = viewModel.messages.value
        // Three or fewer messages stop here with a log entry, so nothing is sent or deleted.
        if (currentMessages.size < 4) {
            viewModel.log("Conversation too short to compact.")
            return
        }
        viewModel.log("Compacting conversation history...")
        try {
            val compactRequest = ChatViewModel.buildCompactRequest(viewModel, currentMessages)
            viewModel.replyDispatcher.dispatch()
            val claudeMsg = viewModel.summarizer.summarize(compactRequest)

            // This runs only after summarize returns, so an exception before this point leaves the
            // stored history intact and is logged by the catch below. Rows stored while the summary
            // was made are not in it, so they are put back after it.
            val covered = currentMessages.map { it.id }.toSet()
            val newer = viewModel.database.getMessages(viewModel.conversationId).filterNot { it.id in covered }
            viewModel.database.deleteByConversation(viewModel.conversationId)

            // If no text content comes out of the reply, the fixed placeholder wording is stored
            // instead.
            val summary = (claudeMsg.firstOrNull()?.content as? ClaudeContent.Text)?.text
                ?: "Conversation compacted."
            val summaryMsg = ChatMessage(
                id = UUID.randomUUID().toString(),
                role = MessageRole.USER,
                content = summary,
                timestamp = currentMessages.last().timestamp,
                conversationId = viewModel.conversationId,
            )
            viewModel.database.insert(ChatViewModel.toEntity(summaryMsg))
            newer.forEach { viewModel.database.insert(it) }

            viewModel.log("Conversation compacted: ${currentMessages.size} messages reduced to summary.")
        } catch (e: Exception) {
            viewModel.log("Compaction failed: ${e.message}")
        }
    }
}
