/*
 * Renders the conversation at the given index through ChatScreen.ConversationItem. The select and
 * delete callbacks are wrapped so that each one is bound to that entity.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.db.ConversationEntity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ConversationItemContent(
    private val onSelect: (ConversationEntity) -> Unit,
    private val onDelete: (ConversationEntity) -> Unit,
    private val conversations: List<ConversationEntity>,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val entity = conversations[index]
        // Keyed on callback and entity, so after the list changes each wrapper still targets the
        // entity now at this index; select passes 0 and delete passes 1.
        val onSelectAction = remember(onSelect, entity) { ConversationTitleAction(onSelect, entity, 0) }
        val onDeleteAction = remember(onDelete, entity) { ConversationTitleAction(onDelete, entity, 1) }
        ChatScreen.ConversationItem(
            conversation = entity,
            onSelect = onSelectAction,
            onDelete = onDeleteAction,
            modifier = null,
        )
    }
}
