/*
 * Room row for a conversation, with creation and last-update times stored as Long values.
 */
package ai.daldedor.mobileclaw.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "conversations")
data class ConversationEntity(
    @PrimaryKey val id: String,
    val title: String,
    val createdAt: Long,
    val updatedAt: Long,
)
