/*
 * Room DAO for the chat_messages table: plain insert, insert-or-replace and update of one
 * message, a conversation's messages oldest first, its newest messages, a content search over all
 * messages, and removal of a conversation's messages. The implementation Room generates from it
 * is ai.daldedor.mobileclaw.data.db.DaoFactory.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ChatDatabase {
    /** Fails when a message with the same id is already stored. */
    @Insert
    suspend fun insert(message: ChatMessageEntity)

    /** Overwrites a stored message with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(message: ChatMessageEntity)

    @Update
    suspend fun update(message: ChatMessageEntity)

    @Query("SELECT * FROM chat_messages WHERE conversationId = :conversationId ORDER BY timestamp ASC")
    suspend fun getMessages(conversationId: String): List<ChatMessageEntity>

    @Query("SELECT * FROM chat_messages WHERE conversationId = :conversationId ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getRecentMessages(conversationId: String, limit: Int): List<ChatMessageEntity>

    @Query("SELECT * FROM chat_messages WHERE content LIKE '%' || :query || '%' ORDER BY timestamp DESC LIMIT :limit")
    suspend fun search(query: String, limit: Int): List<ChatMessageEntity>

    @Query("DELETE FROM chat_messages WHERE conversationId = :conversationId")
    suspend fun deleteByConversation(conversationId: String)
}
