/*
 * Renders one row of a lazy chat list. It takes the message at the given index and reads the
 * shared text state and the selected-id state. It then passes these, with four remembered
 * callbacks built on the view model, into ChatMessageRow.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.model.ChatMessage
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import r1.c2_2
import r1.t0_2

internal class ChatMessageItemContent(
    private val messages: List<ChatMessage>,
    private val callbacks: ChatViewModel,
    private val textState: t0_2<*>,
    private val selectedIdState: c2_2<*>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val message = messages[index]
        // Every row receives this same value as its displayContent; the cast throws if the state
        // holds a non-String.
        val value = textState.value as String
        // Actions are visible only when this message's id equals the selected id.
        val selected = selectedIdState.value == message.id
        // Keyed on the view model, so these wrappers are rebuilt only when it changes, not on
        // every recomposition.
        val onReply = remember(callbacks) { ReplyAction(callbacks, 0) }
        val onEdit = remember(callbacks) { ItemCallback(callbacks, 0) }
        val onCopy = remember(callbacks) { ItemCallback(callbacks, 1) }
        val onDelete = remember(callbacks) { ItemCallback(callbacks, 2) }
        ChatMessageRow(
            message = message,
            modifier = null,
            displayContent = value,
            isActionsVisible = selected,
            onReplyClick = onReply,
            onEditClick = onEdit,
            onCopyClick = onCopy,
            onDeleteClick = onDelete,
        )
    }
}
