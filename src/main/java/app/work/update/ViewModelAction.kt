/*
 * A switch's onCheckedChange bound to a view model and a list row, picked by kind: kind 5 pauses
 * or resumes a schedule (its WorkManager work follows through the ScheduleEngine), kind 8 enables
 * or disables a skill.
 */
package app.work.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.schedule.ScheduleItemUi
import app.schedule.ScheduleViewModel
import app.skills.SkillUiItem
import app.skills.SkillsViewModel
import app.skills.toggleSkill
import kotlinx.coroutines.launch

class ViewModelAction(val kind: Int, val viewModel: ViewModel, val item: Any?) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        when (kind) {
            5 -> {
                val vm = viewModel as ScheduleViewModel
                val row = item as ScheduleItemUi
                if (enabled) {
                    vm.disabledNames.remove(row.name)
                    vm.scheduleEngine.schedule(row.intervalMinutes, row.name, row.prompt)
                } else {
                    vm.disabledNames.add(row.name)
                    vm.scheduleEngine.cancel(row.name)
                }
                vm.reloadItems()
            }
            else -> {
                val vm = viewModel as SkillsViewModel
                vm.viewModelScope.launch { toggleSkill(enabled, (item as SkillUiItem).skill.id, vm) }
            }
        }
    }
}
