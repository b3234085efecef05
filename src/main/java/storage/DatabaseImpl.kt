/*
 * The open delegate of AppDatabase (schema version 2), as Room 2.7 generates it: it creates and
 * drops the four entity tables, starts the invalidation tracker on open, and checks after a
 * migration, or on a file Room did not create, that each table has exactly the columns of its
 * entity.
 */
package storage

import ai.daldedor.mobileclaw.data.db.AppDatabase_Impl
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The schema version is 2, and the same hash serves as identity and legacy hash. Room compares it
 * with the hash stored in room_master_table to decide whether an existing file matches this
 * schema.
 */
class DatabaseImpl(private val database: AppDatabase_Impl) : RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
    /**
     * IF NOT EXISTS leaves a table that is already there untouched. The column lists here must
     * match TABLES, or onValidateSchema rejects the file.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `toolName` TEXT, `toolInput` TEXT, `timestamp` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, `claude_message_json` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `paired_devices` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `lastSeen` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tool_executions` (`id` TEXT NOT NULL, `toolName` TEXT NOT NULL, `input` TEXT NOT NULL, `output` TEXT NOT NULL, `status` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Row 42 of Room's bookkeeping table holds the identity hash. INSERT OR REPLACE lets a
        // second run overwrite the stored hash instead of failing on the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    /**
     * Drops only the four entity tables named in TABLES, and leaves room_master_table in place.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        for (table in TABLES.keys) connection.execSQL("DROP TABLE IF EXISTS `$table`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        // This runs on every open, so the invalidation tracker is attached to the current
        // connection and observers of these tables learn of writes.
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // FTS sync triggers are dropped before the migration's statements run, so those statements
        // do not fire them.
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {}

    /**
     * Reads each table's actual columns and compares them with its entity columns. The expected
     * side has no foreign keys or indices, so a table that has either also fails. The first
     * mismatch ends the check, and its message shows both sides. For example, a chat_messages
     * table lacking claude_message_json fails under the name chat_messages.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        for ((table, columns) in TABLES) {
            val expected = TableInfo(table, columns.associateBy { it.name }, mutableSetOf(), mutableSetOf())
            val found = TableInfo.read(connection, table)
            if (expected != found) return ValidationResult(false, "$table.\n Expected:\n$expected\n Found:\n$found")
        }
        return ValidationResult(true, null)
    }

    private companion object {
        const val IDENTITY_HASH = "6c1f0e8b2d4a47a9b3e5c7d9f1a2b4c6"

        /**
         * The primary key becomes position 1 in the key, and any other column gets 0. A null
         * default and CREATED_FROM_ENTITY match what Room reports for an entity's column.
         */
        fun text(name: String, notNull: Boolean = true, primaryKey: Boolean = false) =
            TableInfo.Column(name, "TEXT", notNull, if (primaryKey) 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)

        /**
         * Every INTEGER column is NOT NULL and lies outside the key, as in all four tables created
         * above.
         */
        fun integer(name: String) = TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)

        /** Each entity table with its columns, as the entity classes declare them. */
        val TABLES = mapOf(
            "conversations" to listOf(text("id", primaryKey = true), text("title"), integer("createdAt"), integer("updatedAt")),
            "chat_messages" to listOf(
                text("id", primaryKey = true), text("role"), text("content"), text("toolName", notNull = false),
                text("toolInput", notNull = false), integer("timestamp"), text("conversationId"),
                text("claude_message_json", notNull = false),
            ),
            "paired_devices" to listOf(text("id", primaryKey = true), text("name"), text("publicKey"), integer("lastSeen"), integer("isOnline")),
            "tool_executions" to listOf(
                text("id", primaryKey = true), text("toolName"), text("input"), text("output"), text("status"),
                integer("timestamp"), text("conversationId"),
            ),
        )
    }
}
