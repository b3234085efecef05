/*
 * Room database over four tables that hands out two DAOs. Version 2 is the current schema, and
 * stores still at version 1 are brought up to it through MIGRATION.
 */
package ai.daldedor.mobileclaw.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dispatch.AddClaudeMessageJsonMigration
import app.dispatch.ChatDatabase
import app.dispatch.CheckpointStore

@Database(
    entities = [
        ConversationEntity::class,
        ChatMessageEntity::class,
        PairedDeviceEntity::class,
        ToolExecutionEntity::class,
    ],
    version = 2,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun conversationDao(): CheckpointStore
    abstract fun chatMessageDao(): ChatDatabase

    companion object {
        /**
         * The database builder must register this migration so that version 1 stores can open at
         * version 2.
         */
        val MIGRATION = AddClaudeMessageJsonMigration(1, 2)
    }
}
