/*
 * Switches to the given coroutine context and runs a TransactionRunner there with the same
 * database, flags and block, returning that runner's result to the caller.
 */
package app.inference.litert

import androidx.room.RoomDatabase as WorkDatabase2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ContextTransactionRunner(
    val coroutineContext: CoroutineContext,
    val work: WorkDatabase2,
    val inTransaction: Boolean,
    val readOnly: Boolean,
    val block: (Any?) -> Any?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return withContext(coroutineContext, TransactionRunner(work, inTransaction, readOnly, block))
    }
}
