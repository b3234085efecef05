/*
 * Draws one filter chip per item, and a click writes the new selection back into a state owned by
 * the caller. Kind decides whether that state holds a set of strings or a single string, so the
 * caller must pass the matching type.
 */
package app.agent.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Chip row content: multi-select over a set of strings (kind 0) or
 * single-select of one string (otherwise).
 */
class ChipRowContent(
    private val items: List<String>,
    private val selectedState: MutableState<*>,
    private val kind: Int,  // 0 = multi, otherwise single
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            // Multi-select means the state must hold a Set<String>, and a click toggles
            // membership. For example, {"a"} becomes {"a","b"} when "b" is clicked and goes back
            // to {"a"} when it is clicked again.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selectedSet = selectedState as MutableState<Set<String>>
                for (item in items) {
                    val isSelected = item in selectedSet.value
                    // The click re-reads the state instead of using isSelected. This makes the
                    // toggle act on the selection as it stands when the chip is clicked.
                    val onClick = {
                        selectedSet.value =
                            if (item in selectedSet.value) selectedSet.value - item else selectedSet.value + item
                    }
                    FilterChip(selected = isSelected, onClick = onClick, label = { Text(item) })
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val selectedItem = selectedState as MutableState<String>
                for (item in items) {
                    val isSelected = selectedItem.value == item
                    val onClick = { selectedItem.value = item }
                    FilterChip(selected = isSelected, onClick = onClick, label = { Text(item) })
                }
            }
        }
    }
}
