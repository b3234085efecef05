/*
 * Wraps a plain block as a suspend function over a connection scope, so a transaction can run the
 * block against the raw connection.
 */
// Room has no public way to the raw connection behind a transaction.
@file:Suppress("INVISIBLE_REFERENCE")

package app.inference.litert

import androidx.room.coroutines.RawConnectionAccessor
import androidx.room.TransactionScope as ConnectionScope

class ConnectionBlockLambda(val variant: Int, val block: (Any?) -> Any?) : suspend (ConnectionScope<Any?>) -> Any? {

    // Hands the raw connection behind the scope to the block.
    override suspend fun invoke(scope: ConnectionScope<Any?>): Any? {
        // The cast throws ClassCastException if the scope is not a RawConnectionAccessor.
        return block((scope as RawConnectionAccessor).rawConnection)
    }
}
