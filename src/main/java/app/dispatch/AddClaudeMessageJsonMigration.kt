/*
 * Room migration for the versions passed in; its single ALTER TABLE fails if chat_messages is
 * missing or already has the column.
 */
package app.dispatch

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the nullable claude_message_json TEXT column to chat_messages.
 * All pre-existing rows get NULL.
 */
class AddClaudeMessageJsonMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE chat_messages ADD COLUMN claude_message_json TEXT DEFAULT NULL")
    }
}
