/*
 * Wraps an upstream flow so that each collection passes its values through a SettingKeyMapper
 * built around the downstream collector. The mapper's mode number is chosen from the fixed index.
 * Every collect call starts a fresh upstream collection with a new mapper, so nothing is shared
 * between collections.
 */
package app.agent

import app.flow.StatusFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import streams.SourceFlow

/**
 * The index is fixed at construction, so every collection of one instance uses the same mode
 * number.
 */
class IndexedDispatchFlow<T>(val upstream: Flow<Any?>, val index: Int) : SourceFlow<T>, StatusFlow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The mapper turns each upstream value into one of type T, so it writes to the collector as Any?.
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING") val collector = collector as FlowCollector<Any?>
        // Each index selects a mapper mode; indices 11 and 21-24 use a different mode number.
        when (index) {
            // Indices 0 to 10 and 25 to 28 are passed through unchanged as the mode number.
            0 -> upstream.collect(SettingKeyMapper(collector, 0))
            1 -> upstream.collect(SettingKeyMapper(collector, 1))
            2 -> upstream.collect(SettingKeyMapper(collector, 2))
            3 -> upstream.collect(SettingKeyMapper(collector, 3))
            4 -> upstream.collect(SettingKeyMapper(collector, 4))
            5 -> upstream.collect(SettingKeyMapper(collector, 5))
            6 -> upstream.collect(SettingKeyMapper(collector, 6))
            7 -> upstream.collect(SettingKeyMapper(collector, 7))
            8 -> upstream.collect(SettingKeyMapper(collector, 8))
            9 -> upstream.collect(SettingKeyMapper(collector, 9))
            10 -> upstream.collect(SettingKeyMapper(collector, 10))
            // Indices 11 to 20 shift up by one, so 11 gives mode 12 and 20 gives mode 21.
            11 -> upstream.collect(SettingKeyMapper(collector, 12))
            12 -> upstream.collect(SettingKeyMapper(collector, 13))
            13 -> upstream.collect(SettingKeyMapper(collector, 14))
            14 -> upstream.collect(SettingKeyMapper(collector, 15))
            15 -> upstream.collect(SettingKeyMapper(collector, 16))
            16 -> upstream.collect(SettingKeyMapper(collector, 17))
            17 -> upstream.collect(SettingKeyMapper(collector, 18))
            18 -> upstream.collect(SettingKeyMapper(collector, 19))
            19 -> upstream.collect(SettingKeyMapper(collector, 20))
            20 -> upstream.collect(SettingKeyMapper(collector, 21))
            // Index 21 takes mode 11, the number left unused by the shift above.
            21 -> upstream.collect(SettingKeyMapper(collector, 11))
            // Indices 22 to 24 rotate: 22 gives 23, 23 gives 24 and 24 gives 22.
            22 -> upstream.collect(SettingKeyMapper(collector, 23))
            23 -> upstream.collect(SettingKeyMapper(collector, 24))
            24 -> upstream.collect(SettingKeyMapper(collector, 22))
            25 -> upstream.collect(SettingKeyMapper(collector, 25))
            26 -> upstream.collect(SettingKeyMapper(collector, 26))
            27 -> upstream.collect(SettingKeyMapper(collector, 27))
            // Index 28 is the last explicit case. Any other index, negative or above 28, reaches
            // the else branch with mode 29.
            28 -> upstream.collect(SettingKeyMapper(collector, 28))
            else -> upstream.collect(SettingKeyMapper(collector, 29))
        }
    }
}
