/*
 * Collects upstream through a fresh MergedEmitter: kind 0 reads the Preferences boolean flag, and
 * any other kind maps strings to WorkerProfile.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-emits upstream values through a MergedEmitter whose strategy follows kind
class BufferedCollector(val upstream: Flow<Any?>, val kind: Int) : Flow<Any?> {

    override suspend fun collect(downstream: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(MergedEmitter(downstream, 0))
            else -> upstream.collect(MergedEmitter(downstream, 1))
        }
    }
}
