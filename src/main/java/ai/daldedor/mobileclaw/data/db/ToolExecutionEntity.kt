/*
 * Room row for one tool run, holding input, output and status strings and the owning
 * conversationId. Every field has a default.
 */
package ai.daldedor.mobileclaw.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tool_executions")
data class ToolExecutionEntity(
    @PrimaryKey val id: String = "",
    val toolName: String = "",
    val input: String = "",
    val output: String = "",
    val status: String = "",
    val timestamp: Long = 0L,
    val conversationId: String = "",
)
