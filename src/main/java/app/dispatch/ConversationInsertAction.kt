/*
 * Packages one conversation write as a function over a SQLite connection that the caller supplies,
 * choosing the store's adapter by kind.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ConversationEntity
import ai.daldedor.mobileclaw.data.db.CoroutineScopeImpl
import androidx.sqlite.SQLiteConnection

/** Writes [conversation] through the adapter of [store] that [kind] selects. */
class ConversationInsertAction(
    val store: CoroutineScopeImpl,
    val conversation: ConversationEntity,
    val kind: Int,
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        // Only kind 0 reaches the insert adapter; every other value uses the update adapter.
        when (kind) {
            0 -> store.conversationInsertAdapter.insert(connection, conversation)
            else -> store.conversationUpdateAdapter.handle(connection, conversation)
        }
    }
}
