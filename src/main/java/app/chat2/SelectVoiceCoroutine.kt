/*
 * Looks up an entry in voicesState at the position that indexSource gives and converts it to Int.
 * It scrolls the list state to that item. Both kinds run the same steps.
 */
package app.chat2

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

class SelectVoiceCoroutine(
    private val repository: LazyListState,
    private val voicesState: State<List<*>>,
    private val indexSource: MutableIntState,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> {
                val index = (voicesState.value[indexSource.intValue] as Number).toInt()
                // A position outside the list throws before the scroll.
                repository.animateScrollToItem(index)
            }
            else -> {
                val index = (voicesState.value[indexSource.intValue] as Number).toInt()
                repository.animateScrollToItem(index)
            }
        }
    }

}
