/*
 * Text-change callback that stores the new text and then adjusts an index: kind 0 resets it to 0,
 * and any other kind passes -1 and the index state to updateIndex.
 */
package app.chat2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class TextUpdateHandler(
    private val textState: MutableState<String>,
    private val indexState: MutableIntState,
    private val kind: Int
) : (String) -> Unit {

    override fun invoke(value: String) {
        val it: String = value
        when (kind) {
            0 -> {
                textState.value = it
                indexState.intValue = 0
            }
            else -> {
                textState.value = it
                updateIndex(-1, indexState)
            }
        }
    }
}
