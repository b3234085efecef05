/*
 * Runs a block on a database connection, either directly or inside a transaction. Both runners
 * borrow a connection through useReaderConnection or useWriterConnection and hand it to
 * TransactionBlock. TransactionBlock
 * either calls the block on the raw connection or opens a transaction that runs it through
 * ConnectionBlockLambda. Around write transactions it keeps the change tracker in step.
 */
// Room has no public way to the raw connection or to the tracker's trigger sync.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.inference.litert

import androidx.room.coroutines.RawConnectionAccessor
import androidx.room.Transactor as ConnectionTransactor
import androidx.room.Transactor.SQLiteTransactionType as TransactionMode
import androidx.room.RoomDatabase as WorkDatabase2
import androidx.room.useReaderConnection
import androidx.room.useWriterConnection
import kotlinx.coroutines.CoroutineScope

class TransactionRunner(
    val work: WorkDatabase2,
    val inTransaction: Boolean,
    val readOnly: Boolean,
    val block: (Any?) -> Any?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A new transaction is wanted only when requested and the database is closed or not
        // already in one. For example, an open database inside a transaction gives false.
        val useTransaction = (!work.isOpen || !work.inTransaction()) && inTransaction
        return TransactionBlock(useTransaction, readOnly, work, block, 0).let { if (readOnly) work.useReaderConnection(it) else work.useWriterConnection(it) }
    }
}

class ConnectionTransactionRunner(
    val work: WorkDatabase2,
    val readOnly: Boolean,
    val inTransaction: Boolean,
    val block: (Any?) -> Any?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Unlike TransactionRunner, this passes the inTransaction flag on unchanged.
        return TransactionBlock(inTransaction, readOnly, work, block, 1).let { if (readOnly) work.useReaderConnection(it) else work.useWriterConnection(it) }
    }
}

class TransactionBlock(
    val inTransaction: Boolean,
    val readOnly: Boolean,
    val work: WorkDatabase2,
    val block: (Any?) -> Any?,
    val variant: Int,
) : suspend (ConnectionTransactor) -> Any? {

    override suspend fun invoke(transactor: ConnectionTransactor): Any? {
        if (!inTransaction) {
            return block((transactor as RawConnectionAccessor).rawConnection)
        }
        // Reads use a deferred transaction and writes an immediate one.
        val mode = if (readOnly) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
        // Writes sync the change tracker before the transaction and refresh it afterwards.
        if (!readOnly && !transactor.inTransaction()) {
            work.invalidationTracker.sync()
        }
        val result = transactor.withTransaction(mode, ConnectionBlockLambda(variant, block))
        if (readOnly) {
            return result
        }
        // The tracker is refreshed only once the outermost transaction has ended, not after a
        // nested one.
        if (!transactor.inTransaction()) {
            val tracker = work.invalidationTracker
            tracker.refreshAsync()
        }
        return result
    }
}
