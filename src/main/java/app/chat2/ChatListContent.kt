/*
 * Builds the chat list's lazy-column content as a function object: one item per message, then a
 * footer item only while the jump flag is set.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.model.ChatMessage
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import r1.c2_2
import r1.t0_2

class ChatListContent(
    val items: List<ChatMessage>,
    val viewModel: ChatViewModel,
    val listState: t0_2<*>,
    val messageState: c2_2<*>,
    val showJumpButton: c2_2<Boolean>,
    val jumpCount: c2_2<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Keying by message id keeps each item's state across list changes; duplicate ids make the
        // lazy list throw.
        lazyColumn.items(items.size, key = { items[it].id }) { index ->
            ChatMessageItemContent(items, viewModel, listState, messageState).invoke(this, index)
        }

        if (showJumpButton.value) {
            lazyColumn.item {
                ChatFooterContent(jumpCount)
            }
        }
    }
}
