/*
 * Adapts each upstream value before passing it downstream, in one of three ways. It reads a
 * boolean flag from Preferences with false as the default, turns a string into a WorkerProfile,
 * or unwraps a DataStore State. Strategy is fixed at construction, and each emit casts value to
 * match it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.Preferences
import ai.daldedor.mobileclaw.worker.WorkerProfile
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value according to strategy and forwards it downstream
class MergedEmitter(val downstream: FlowCollector<Any?>, val strategy: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any other strategy expects a State: Data passes its value on, ReadException rethrows its
        // stored exception, and UnInitialized or Final throw IllegalStateException.
        when (strategy) {
            0 -> downstream.emit((value as Preferences)[PreferenceKeys.bedrockMaxThinkingEnabled] ?: false)
            1 -> downstream.emit(WorkerProfile.fromId(value as String))
            else -> when (val state = value as androidx.datastore.core.State<*>) {
                is ReadException<*> -> throw state.readException
                is Data<*> -> downstream.emit(state.value)
                is UnInitialized, is Final<*> -> throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            }
        }
    }
}
