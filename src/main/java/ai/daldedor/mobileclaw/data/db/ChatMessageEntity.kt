/*
 * Room row for one chat message, grouped under a conversation by conversationId. The tool fields
 * and claudeMessageJson are nullable and may be absent.
 */
package ai.daldedor.mobileclaw.data.db

import ai.daldedor.mobileclaw.data.model.MessageRole
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_messages")
data class ChatMessageEntity(
    @PrimaryKey val id: String,
    val role: MessageRole,
    val content: String,
    val toolName: String?,
    val toolInput: String?,
    val timestamp: Long,
    val conversationId: String,
    @ColumnInfo(name = "claude_message_json") val claudeMessageJson: String?,
)
