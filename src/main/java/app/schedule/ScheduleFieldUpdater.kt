/*
 * Writes one dialog field into the view model's uiState, selected by field index. The input is
 * cast to that field's type, so pairing an index with a callback of another type throws
 * ClassCastException.
 */
package app.schedule

import kotlinx.coroutines.flow.update

// field 0 sets the name, 1 the prompt, 2 the interval type, any other value the custom minutes
class ScheduleFieldUpdater(
    private val owner: ScheduleViewModel,
    private val field: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (field) {
            0 -> {
                val name = input as String
                owner.uiState.update { it.copy(name = name) }
            }
            1 -> {
                val prompt = input as String
                owner.uiState.update { it.copy(prompt = prompt) }
            }
            2 -> {
                val interval = input as IntervalType
                owner.uiState.update { it.copy(interval = interval) }
            }
            else -> {
                // Minutes stay as text here; they are parsed only when saving.
                val minutes = input as String
                owner.uiState.update { it.copy(intervalMinutes = minutes) }
            }
        }
    }
}
