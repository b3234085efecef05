/*
 * Room DAO for the conversations table: insert and update one conversation, and list the most
 * recently updated ones. The implementation Room generates from it is
 * ai.daldedor.mobileclaw.data.db.CoroutineScopeImpl.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ConversationEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface CheckpointStore {
    /** Fails when a conversation with the same id is already stored. */
    @Insert
    suspend fun insert(conversation: ConversationEntity)

    @Update
    suspend fun update(conversation: ConversationEntity)

    @Query("SELECT * FROM conversations ORDER BY updatedAt DESC LIMIT :limit")
    suspend fun getRecentConversations(limit: Int): List<ConversationEntity>

    /** Removes the conversation row; its messages go through ChatDatabase.deleteByConversation. */
    @Query("DELETE FROM conversations WHERE id = :conversationId")
    suspend fun deleteConversation(conversationId: String)
}
