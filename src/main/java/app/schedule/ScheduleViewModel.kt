/*
 * Holds the schedule screen state in a MutableStateFlow, exposed read-only as state, plus a local
 * set of disabled names. reloadItems turns each schedule from scheduleEngine into a
 * ScheduleItemUi, which is enabled unless its name is in disabledNames, and it runs once at
 * construction. Code that changes the engine or disabledNames must call reloadItems afterwards, or
 * items go stale.
 */
package app.schedule

import androidx.lifecycle.ViewModel
import app.agent.ScheduleEngine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ScheduleViewModel @Inject constructor(
    val scheduleEngine: ScheduleEngine,
) : ViewModel() {
    val _uiState =
        MutableStateFlow(
            ScheduleUiState(
                items = emptyList(),
                showCreateDialog = false,
                item = null,
                name = "",
                prompt = "",
                interval = ScheduleType.DAILY,
                intervalMinutes = "60",
            ),
        )
    val state: StateFlow<ScheduleUiState> = _uiState.asStateFlow()
    // The screen's editor and actions use these names for the same state, engine and set.
    val uiState get() = _uiState
    val scheduler get() = scheduleEngine
    val cancelledNames get() = disabledNames

    /**
     * Changing this set only affects the enabled flag of each item.
     */
    val disabledNames = LinkedHashSet<String>()

    init {
        reloadItems()
    }

    fun cancelEdit() {
        // name, prompt, type and interval keep their last values after this.
        _uiState.update { prev -> prev.copy(showCreateDialog = false, item = null) }
    }

    fun dismissDialog() = cancelEdit()

    fun refresh() = reloadItems()

    fun reloadItems() {
        val items =
            scheduleEngine.schedules().map { schedule ->
                ScheduleItemUi(
                    schedule.name,
                    schedule.skillAction,
                    schedule.intervalMinutes,
                    schedule.nextRunTime,
                    !disabledNames.contains(schedule.name),
                )
            }
        _uiState.update { prev -> prev.copy(items = items) }
    }
}
