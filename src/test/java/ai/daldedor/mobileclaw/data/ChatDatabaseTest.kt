/*
 * Exercises the Room chat database on disk under Robolectric: DAO ordering, limits, search,
 * conflict handling and the version 1 to 2 migration. Each test opens the database file through
 * openDb, which records every instance so that @After can close them all. The migration tests
 * first write a raw version 1 file under the same name with SQLiteDatabase, then let Room open and
 * migrate it. One of those files keeps the version 1 columns; the other drops a column, and Room
 * refuses it.
 */
package ai.daldedor.mobileclaw.data

import ai.daldedor.mobileclaw.data.db.AppDatabase
import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.db.ConversationEntity
import ai.daldedor.mobileclaw.data.model.MessageRole
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val opened = mutableListOf<AppDatabase>()

    /** As app/di/SwitchingProvider.kt builds it (entry 54). */
    private fun openDb(): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "androidclaw.db")
            .addMigrations(AppDatabase.MIGRATION)
            .build()
            .also { opened += it }

    /**
     * Builds a USER message with no tool name or input; json fills the last field, read back as
     * claudeMessageJson.
     */
    private fun msg(id: String, conv: String, text: String, at: Long, json: String? = null) =
        ChatMessageEntity(id, MessageRole.USER, text, null, null, at, conv, json)

    @After fun close() = opened.forEach { it.close() }

    @Test fun conversationMessagesComeBackInOrderAndAreFoundBySearch() = runBlocking {
        val db = openDb()
        db.conversationDao().insert(ConversationEntity("c1", "Trip", 1, 1))
        db.conversationDao().insert(ConversationEntity("c2", "Other", 2, 2))
        // The rows are inserted out of timestamp order (m2 at 20, m1 at 10, m3 at 30), so the read
        // below shows that ordering follows the timestamp, not insertion.
        db.chatMessageDao().insert(msg("m2", "c1", "Book the Hotel in Rome", 20))
        db.chatMessageDao().insert(ChatMessageEntity("m1", MessageRole.ASSISTANT, "hi", "web", "{}", 10, "c1", null))
        db.chatMessageDao().insert(msg("m3", "c1", "and a hotel in Milan", 30))
        db.chatMessageDao().insert(msg("x1", "c2", "hotel elsewhere", 5))

        assertEquals(listOf("m1", "m2", "m3"), db.chatMessageDao().getMessages("c1").map { it.id })
        // Every field of an assistant message, tool name and input included, survives the round
        // trip.
        assertEquals(ChatMessageEntity("m1", MessageRole.ASSISTANT, "hi", "web", "{}", 10, "c1", null), db.chatMessageDao().getMessages("c1")[0])
        // Newest first, limited to 2: m3 at 30, then m2 at 20.
        assertEquals(listOf("m3", "m2"), db.chatMessageDao().getRecentMessages("c1", 2).map { it.id })
        // LIKE ignores case, newest first, capped by the limit
        assertEquals(listOf("m3", "m2"), db.chatMessageDao().search("HOTEL", 2).map { it.id })
        // Ordered by updatedAt, newest first: c2 at 2 comes before c1 at 1.
        assertEquals(listOf("c2", "c1"), db.conversationDao().getRecentConversations(10).map { it.id })
    }

    @Test fun insertAbortsOnSameIdWhileReplaceAndUpdateOverwrite() = runBlocking {
        val db = openDb()
        val dao = db.chatMessageDao()
        dao.insert(msg("m1", "c1", "first", 1))
        // A second plain insert with id m1 throws SQLiteConstraintException, so insert aborts on
        // conflict instead of replacing.
        assertThrows(SQLiteConstraintException::class.java) { runBlocking { dao.insert(msg("m1", "c1", "again", 2)) } }
        dao.insertOrReplace(msg("m1", "c1", "replaced", 3))
        dao.update(msg("m1", "c1", "updated", 4, json = "{}"))
        // No row has the id "nope", so this update changes nothing and inserts nothing; only m1
        // remains.
        dao.update(msg("nope", "c1", "no such row", 5))
        assertEquals(listOf(msg("m1", "c1", "updated", 4, json = "{}")), dao.getMessages("c1"))

        db.conversationDao().insert(ConversationEntity("a", "A", 1, 1))
        db.conversationDao().insert(ConversationEntity("b", "B", 2, 2))
        assertThrows(SQLiteConstraintException::class.java) { runBlocking { db.conversationDao().insert(ConversationEntity("a", "A2", 3, 3)) } }
        // The update raises updatedAt to 9, which puts "a" first in the recent list.
        db.conversationDao().update(ConversationEntity("a", "Renamed", 1, 9))
        assertEquals(listOf(ConversationEntity("a", "Renamed", 1, 9)), db.conversationDao().getRecentConversations(1))

        dao.insert(msg("m2", "c2", "kept", 1))
        // Deletes only c1's rows; m2, in c2, stays.
        dao.deleteByConversation("c1")
        assertEquals(listOf("m2"), dao.search("", 10).map { it.id })
    }

    /** A version-1 androidclaw.db as the first release wrote it: no claude_message_json column. */
    private fun writeV1File(chatMessagesColumns: String) {
        // Deletes any earlier file at the database path, so the version 1 file is created fresh.
        val file = context.getDatabasePath("androidclaw.db").also { it.parentFile!!.mkdirs(); it.delete() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `conversations` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `chat_messages` ($chatMessagesColumns, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `paired_devices` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `lastSeen` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            v1.execSQL("CREATE TABLE `tool_executions` (`id` TEXT NOT NULL, `toolName` TEXT NOT NULL, `input` TEXT NOT NULL, `output` TEXT NOT NULL, `status` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // room_master_table is where Room keeps a schema identity hash; this row gives the
            // file one.
            v1.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            v1.execSQL("INSERT INTO room_master_table VALUES(42, '0123456789abcdef0123456789abcdef')")
            v1.execSQL("INSERT INTO conversations VALUES('c1', 'Old chat', 1, 2)")
            // Fills only five columns, so toolName and toolInput stay null.
            v1.execSQL("INSERT INTO chat_messages (id, role, content, timestamp, conversationId) VALUES('m1', 'USER', 'hello', 5, 'c1')")
            // Sets the file's user version to 1, so Room runs MIGRATION to reach version 2 when it
            // opens the file.
            v1.version = 1
        }
    }

    /**
     * The version 1 chat_messages columns; the refusal test removes toolInput from this list.
     */
    private val v1MessageColumns = "`id` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `toolName` TEXT, " +
        "`toolInput` TEXT, `timestamp` INTEGER NOT NULL, `conversationId` TEXT NOT NULL"

    @Test fun versionOneFileOpensAsVersionTwoWithItsRows() = runBlocking {
        writeV1File(v1MessageColumns)
        val db = openDb()
        assertEquals(listOf(ConversationEntity("c1", "Old chat", 1, 2)), db.conversationDao().getRecentConversations(10))
        // The migrated message reads back with a null json field, equal to one built by msg
        // without json.
        assertEquals(listOf(msg("m1", "c1", "hello", 5)), db.chatMessageDao().getMessages("c1"))
        // The column added by the migration can be written and read back.
        db.chatMessageDao().update(msg("m1", "c1", "hello", 5, json = "{\"role\":\"user\"}"))
        assertEquals("{\"role\":\"user\"}", db.chatMessageDao().getMessages("c1").single().claudeMessageJson)
        assertEquals(2, db.openHelper.readableDatabase.version)
    }

    @Test fun versionOneFileWithAnotherSchemaIsRefused() {
        // Drops toolInput, so after migration chat_messages no longer matches the table Room
        // expects.
        writeV1File(v1MessageColumns.replace("`toolInput` TEXT, ", ""))
        // Room opens the file on first use, so the failure surfaces on the first query as an
        // IllegalStateException.
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { openDb().conversationDao().getRecentConversations(1) } }
        assertTrue(error.message!!, error.message!!.contains("chat_messages"))
    }
}
