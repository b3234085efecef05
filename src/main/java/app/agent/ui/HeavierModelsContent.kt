/*
 * Renders one of two things, depending on kind. With kind 0 it shows toggle chips for memory
 * folders, keyed by id but labelled by name. Otherwise it shows the label text for a show/hide
 * button, which only counts items. Kind also fixes what items and state must hold: id/label pairs
 * with a set of ids, or any list with a Boolean.
 */
package app.agent.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Kind 0: memory folder chips, (id, label) pairs toggled in a set of ids.
 * Otherwise: the label of the button that shows or hides the heavier models.
 */
class HeavierModelsContent(
    private val items: ArrayList<*>,
    private val state: MutableState<*>,
    private val kind: Int,  // 0 = folder chips, otherwise heavier-models button label
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val folders = items as ArrayList<Pair<String, String>>
                @Suppress("UNCHECKED_CAST")
                val selectedFolders = state as MutableState<Set<String>>
                // Only ids go into the set. With items [("w","Work")], clicking Work adds "w" to
                // the set and clicking it again removes it.
                for ((id, label) in folders) {
                    val isSelected = id in selectedFolders.value
                    val onClick = {
                        selectedFolders.value =
                            if (id in selectedFolders.value) selectedFolders.value - id else selectedFolders.value + id
                    }
                    FilterChip(selected = isSelected, onClick = onClick, label = { Text(label) })
                }
            }
            else -> {
                // In this branch the state must hold a Boolean, and items is used only for its
                // size.
                val showHeavier = state.value as Boolean
                val count = items.size
                // With 1 item hidden the label reads "Show 1 heavier model (may thrash this
                // device)". With 3 it pluralises to "models". Once the models are shown it reads
                // "Hide heavier models (3)".
                val label = if (showHeavier) {
                    "Hide heavier models (" + count + ")"
                } else {
                    "Show " + count + " heavier model" + (if (count == 1) "" else "s") +
                        " (may thrash this device)"
                }
                Text(label)
            }
        }
    }
}
