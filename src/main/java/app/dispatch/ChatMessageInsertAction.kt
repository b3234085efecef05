/*
 * Wraps one chat-message write as a function of a connection that the caller supplies, so it runs
 * on whichever connection is open at the time.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.db.DaoFactory
import androidx.sqlite.SQLiteConnection

/** Writes [entity] through the adapter of [database] that [kind] selects. */
class ChatMessageInsertAction(val database: DaoFactory, val entity: ChatMessageEntity, val kind: Int) : Function1<
    SQLiteConnection,
    Unit> {
    override fun invoke(connection: SQLiteConnection) {
        // Any kind other than 0 or 1 uses the update adapter.
        when (kind) {
            0 -> database.chatMessageInsertAdapter.insert(connection, entity)
            1 -> database.chatMessageReplaceAdapter.insert(connection, entity)
            else -> database.chatMessageUpdateAdapter.handle(connection, entity)
        }
    }
}
