/*
 * Draws one list row: a schedule row when currentState is 0, and a skill row otherwise. The row
 * item is read from items by index, and viewModel is cast to the matching view model type. Each
 * callback is remembered. It is rebuilt only when the view model or the item changes.
 */
package app.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import app.skills.SkillUiItem
import app.skills.SkillsViewModel
import app.skills.ScreenComponents.showToggleRow
import app.work.update.ViewModelAction
import kotlinx.coroutines.flow.update

/**
 * Content of one row of the schedule list (kind 0) or of the skills list (other kinds).
 */
class ScheduleListContent(
    val items: List<*>,
    val viewModel: ViewModel,
    val currentState: Int,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        when (currentState) {
            0 -> {
                // Kind 0 needs a ScheduleViewModel and ScheduleItemUi entries, or these casts
                // throw.
                val scheduleViewModel = viewModel as ScheduleViewModel
                val item = items[index] as ScheduleItemUi
                // onEdit fills the form from the item. type is the ScheduleType whose minutes
                // equal intervalMinutes, or CUSTOM if none match. interval is intervalMinutes as
                // text, so 45 gives "45".
                val onEdit = remember(scheduleViewModel, item) {
                    // onEdit
                    {
                        val typeFromInterval =
                            ScheduleType.entries.find { it.minutes == item.intervalMinutes }
                                ?: ScheduleType.CUSTOM
                        scheduleViewModel._uiState.update { prev ->
                            prev.copy(
                                showCreateDialog = true,
                                item = item,
                                name = item.name,
                                prompt = item.prompt,
                                interval = typeFromInterval,
                                intervalMinutes =
                                    if (typeFromInterval == ScheduleType.CUSTOM) {item.intervalMinutes.toString()} else {
                                        item.intervalMinutes.toString()
                                    },
                            )
                        }
                    }
                }
                val onToggleEnabled = remember(scheduleViewModel, item) { ViewModelAction(5, scheduleViewModel, item) }
                // onDelete removes the schedule and its disabled mark by name, then reloadItems
                // drops the row. A later schedule with the same name starts enabled.
                val onDelete = remember(scheduleViewModel, item) {
                    // onDelete
                    {
                        val name = item.name
                        scheduleViewModel.scheduleEngine.remove(name)
                        scheduleViewModel.disabledNames.remove(name)
                        scheduleViewModel.reloadItems()
                    }
                }
                editSection(item, onEdit, onToggleEnabled, onDelete)
            }

            else -> {
                val skillsViewModel = viewModel as SkillsViewModel
                val skillUiItem = items[index] as SkillUiItem
                val skill = skillUiItem.skill
                val isEnabled = skillUiItem.isEnabled
                // The skill toggle is a ViewModelAction with code 8, bound to this view model
                // and skill item.
                val onToggle = remember(skillsViewModel, skillUiItem) { ViewModelAction(8, skillsViewModel, skillUiItem) }
                showToggleRow(skill, isEnabled, onToggle)
            }
        }
    }
}
