/*
 * Puts five SQL operations and Ktor's frame masking behind a single function, chosen by kind and
 * fed by the two stored arguments. The caller passes an open connection as p1, or a byte array for
 * the last branch. Each SQL branch prepares its statement, binds, steps and closes it in a finally
 * block. Branches 0 and 1 build ChatMessageEntity lists, branch 2 returns one SystemIdInfo or
 * null, and branches 3 and 4 update workspec rows and return Unit.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.model.MessageRole
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.SystemIdInfo
import io.ktor.utils.io.core.storeIntAt
import kotlinx.io.Buffer
import kotlinx.io.Source
import kotlinx.io.readByteArray

/** Runs the statement that [kind] selects, using [arg1] and [arg2] as its arguments. */
class ChatMessageQueryAction(i: Int, val kind: Int, argument: Any?) : Function1<Any?, Any?> {
    /**
     * Each branch casts arg1 and p1 before preparing anything, so a wrong type or a null arg1
     * throws before any SQL runs.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val query = arg1 as String
                val limit = arg2
                val connection = p1 as SQLiteConnection
                // The search text is bound as a parameter and wrapped in % on both sides, so it
                // matches anywhere in content. SQLite's LIKE ignores ASCII case, so "hi" matches
                // "Oh, Hi". A % or _ inside the text still acts as a wildcard.
                val statement = connection.prepare(
                    "SELECT * FROM chat_messages WHERE content LIKE '%' || ? || '%' " +
                        "ORDER BY timestamp DESC LIMIT ?",
                )
                try {
                    statement.bindText(1, query)
                    // arg2 caps the rows, newest timestamp first: with 3, the three newest matches
                    // come back. 0 yields an empty list, and a negative value returns every match
                    // because SQLite treats a negative LIMIT as no limit.
                    statement.bindLong(2, limit.toLong())
                    // Column positions are looked up by name once before stepping, so SELECT * may
                    // return columns in any order. A missing column throws here, for example
                    // claude_message_json before the migration has run.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val roleIndex = getColumnIndexOrThrow(statement, "role")
                    val contentIndex = getColumnIndexOrThrow(statement, "content")
                    val toolNameIndex = getColumnIndexOrThrow(statement, "toolName")
                    val toolInputIndex = getColumnIndexOrThrow(statement, "toolInput")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val conversationIdIndex = getColumnIndexOrThrow(statement, "conversationId")
                    val claudeMessageJsonIndex = getColumnIndexOrThrow(statement, "claude_message_json")
                    val messages = ArrayList<Any?>()
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        val roleName = statement.getText(roleIndex)
                        // valueOf throws IllegalArgumentException unless the stored text is
                        // exactly a MessageRole constant name; that aborts the whole query, and
                        // finally still closes the statement.
                        val role = MessageRole.valueOf(roleName)
                        val content = statement.getText(contentIndex)
                        // toolName, toolInput and claude_message_json are checked with isNull, so
                        // SQL NULL becomes Kotlin null instead of being read as text.
                        val toolName = if (statement.isNull(toolNameIndex)) {
                            null
                        } else {
                            statement.getText(toolNameIndex)
                        }
                        val toolInput = if (statement.isNull(toolInputIndex)) {
                            null
                        } else {
                            statement.getText(toolInputIndex)
                        }
                        val timestamp = statement.getLong(timestampIndex)
                        val conversationId = statement.getText(conversationIdIndex)
                        val claudeMessageJson = if (statement.isNull(claudeMessageJsonIndex)) {
                            null
                        } else {
                            statement.getText(claudeMessageJsonIndex)
                        }
                        messages.add(
                            ChatMessageEntity(
                                id,
                                role,
                                content,
                                toolName,
                                toolInput,
                                timestamp,
                                conversationId,
                                claudeMessageJson,
                            ),
                        )
                    }
                    // The list is the value of this branch; the finally block runs after the list
                    // is complete.
                    messages
                } finally {
                    statement.close()
                }
            }
            1 -> {
                // Same row mapping as branch 0, but filtered by exact conversationId instead of a
                // content search; arg2 again caps the rows, newest first.
                val conversationId = arg1 as String
                val count = arg2
                val connection2 = p1 as SQLiteConnection
                val statement2 = connection2.prepare(
                    "SELECT * FROM chat_messages WHERE conversationId = ? ORDER BY timestamp DESC LIMIT ?",
                )
                try {
                    statement2.bindText(1, conversationId)
                    statement2.bindLong(2, count.toLong())
                    val idIndex = getColumnIndexOrThrow(statement2, "id")
                    val roleIndex = getColumnIndexOrThrow(statement2, "role")
                    val contentIndex = getColumnIndexOrThrow(statement2, "content")
                    val toolNameIndex = getColumnIndexOrThrow(statement2, "toolName")
                    val toolInputIndex = getColumnIndexOrThrow(statement2, "toolInput")
                    val timestampIndex = getColumnIndexOrThrow(statement2, "timestamp")
                    val conversationIdIndex = getColumnIndexOrThrow(statement2, "conversationId")
                    val claudeMessageJsonIndex = getColumnIndexOrThrow(statement2, "claude_message_json")
                    val messages = ArrayList<Any?>()
                    while (statement2.step()) {
                        val id = statement2.getText(idIndex)
                        val roleName = statement2.getText(roleIndex)
                        val role = MessageRole.valueOf(roleName)
                        val content = statement2.getText(contentIndex)
                        val toolName = if (statement2.isNull(toolNameIndex)) {
                            null
                        } else {
                            statement2.getText(toolNameIndex)
                        }
                        val toolInput = if (statement2.isNull(toolInputIndex)) {
                            null
                        } else {
                            statement2.getText(toolInputIndex)
                        }
                        val timestamp = statement2.getLong(timestampIndex)
                        // Kept apart from conversationId above, which holds the bound argument;
                        // every returned row carries that same value.
                        val messageConversationId = statement2.getText(conversationIdIndex)
                        val claudeMessageJson = if (statement2.isNull(claudeMessageJsonIndex)) {
                            null
                        } else {
                            statement2.getText(claudeMessageJsonIndex)
                        }
                        messages.add(
                            ChatMessageEntity(
                                id,
                                role,
                                content,
                                toolName,
                                toolInput,
                                timestamp,
                                messageConversationId,
                                claudeMessageJson,
                            ),
                        )
                    }
                    messages
                } finally {
                    statement2.close()
                }
            }
            2 -> {
                val workSpecId = arg1 as String
                val generation = arg2
                val connection3 = p1 as SQLiteConnection
                // Looks up the row keyed by work_spec_id and generation. Only the first row is
                // read, and no match returns null rather than throwing.
                val statement3 = connection3.prepare("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
                try {
                    statement3.bindText(1, workSpecId)
                    statement3.bindLong(2, generation.toLong())
                    val workSpecIdIndex = getColumnIndexOrThrow(statement3, "work_spec_id")
                    val generationIndex = getColumnIndexOrThrow(statement3, "generation")
                    val systemIdIndex = getColumnIndexOrThrow(statement3, "system_id")
                    if (statement3.step()) {
                        SystemIdInfo(
                            statement3.getText(workSpecIdIndex),
                            statement3.getLong(generationIndex).toInt(),
                            statement3.getLong(systemIdIndex).toInt(),
                        )
                    } else {
                        null
                    }
                } finally {
                    statement3.close()
                }
            }
            3 -> {
                val workSpecId2 = arg1 as String
                val generation2 = arg2
                val connection4 = p1 as SQLiteConnection
                // Sets next_schedule_time_override to Long.MAX_VALUE, but only on the row whose id
                // matches and whose override generation equals arg2. A different generation
                // changes no row, and nothing reports that.
                val statement4 = connection4.prepare(
                    "UPDATE workspec SET next_schedule_time_override=9223372036854775807 " +
                        "WHERE (id=? AND next_schedule_time_override_generation=?)",
                )
                try {
                    statement4.bindText(1, workSpecId2)
                    statement4.bindLong(2, generation2.toLong())
                    // step executes the UPDATE and its result is ignored; return Unit leaves
                    // invoke, and finally still closes the statement.
                    statement4.step()
                    return Unit
                } finally {
                    statement4.close()
                }
            }
            4 -> {
                val stopReason = arg2
                val workSpecId3 = arg1 as String
                val connection5 = p1 as SQLiteConnection
                // The statement is prepared before the try, so if prepare fails there is nothing
                // to close.
                val statement5 = connection5.prepare("UPDATE workspec SET stop_reason=? WHERE id=?")
                val stopReasonValue = stopReason.toLong()
                try {
                    // Bind order is the reverse of the fields: arg2, as the stop reason, goes
                    // first and arg1, as the id, second. An unknown id leaves the table unchanged.
                    statement5.bindLong(1, stopReasonValue)
                    statement5.bindText(2, workSpecId3)
                    statement5.step()
                    return Unit
                } finally {
                    statement5.close()
                }
            }
            else -> {
                // Any other kind is Ktor's websocket frame masking (RawWebSocketCommon.mask): arg2,
                // the mask key, goes into the 4-byte array p1, and each byte of the arg1 packet is
                // xor-ed with it into a new packet. The casts throw if arg1 or p1 has another type.
                val maskMemory = p1 as ByteArray
                maskMemory.storeIntAt(0, arg2)
                val payload = (arg1 as Source).readByteArray()
                return Buffer().apply { payload.forEachIndexed { i, b -> writeByte((b.toInt() xor maskMemory[i % 4].toInt()).toByte()) } }
            }
        }
    }
    /**
     * Holds the string argument. It is nullable only at this type, because every branch casts it
     * to a non-null type.
     */
    val arg1: Any? = argument
    /**
     * The integer argument: row cap, generation or stop reason, depending on kind.
     */
    val arg2: Int = i

    /**
     * Lets callers pass the string first: it becomes arg1, i becomes arg2 and kind picks the
     * branch.
     */
    constructor(argument: String, i: Int, kind: Int) : this(i, kind, argument)

    /**
     * Same mapping as the constructor above: the string becomes arg1 and i becomes arg2.
     */
    constructor(argument: String, i: Int, database: ChatDatabase, kind: Int) : this(i, kind, argument)
}
