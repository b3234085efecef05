/*
 * Draws one list row: a schedule row when currentState is 0, and a skill row otherwise. The row
 * item is read from items by index, and viewModel is cast to the matching view model type. Each
 * callback is kept in a composer slot. It is rebuilt only when composer.h reports a change to the
 * view model or the item, or when the slot holds l_2.a.
 */
package app.schedule

import app.tools.d_2
import androidx.lifecycle.ViewModel
import app.skills.SkillUiItem
import app.skills.SkillsViewModel
import app.skills.showToggleRow
import app.work.update.ViewModelAction
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.update
import r1.l_2
import r1.o_2

/**
 * Content of one row of the schedule list (kind 0) or of the skills list (other kinds).
 */
class ScheduleListContent(
    val items: List<*>,
    val viewModel: ViewModel,
    val currentState: Int,
) : Lambda<Unit>(4), (d_2, Int, o_2, Int) -> Unit {
    override fun invoke(
        scope: d_2,
        index: Int,
        composer: o_2,
        changedFlags: Int,
    ) {
        // dirty adds bits worked out here: 4 or 2 for scope from composer.f, and 32 or 16 for
        // index from composer.d. Each is added only when the caller left those bits at zero.
        var dirty = changedFlags
        if (changedFlags and 0x6 == 0) {
            dirty = dirty or (if (composer.f(scope)) 4 else 2)
        }
        if (changedFlags and 0x30 == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // For example, changedFlags 0x80 with f and d both false gives masked 0x92, so
        // composer.x() decides. changedFlags 0 with f true and d false gives 0x10, so the row is
        // drawn.
        if (dirty and 0x93 == 0x92 && composer.x()) {
            composer.L()
        } else when (currentState) {
            0 -> {
                // Kind 0 needs a ScheduleViewModel and ScheduleItemUi entries, or these casts
                // throw.
                val scheduleViewModel = viewModel as ScheduleViewModel
                val item = items[index] as ScheduleItemUi
                composer.Q(2046135830)
                val changed = composer.h(scheduleViewModel) or composer.h(item)
                var nextSlot = composer.G()
                // onEdit fills the form from the item. type is the ScheduleType whose minutes
                // equal intervalMinutes, or CUSTOM if none match. interval is intervalMinutes as
                // text, so 45 gives "45".
                if (changed || nextSlot == l_2.a) {
                    // onEdit
                    nextSlot = {
                        val typeFromInterval =
                            ScheduleType.entries.find { it.minutes == item.intervalMinutes }
                                ?: ScheduleType.CUSTOM
                        scheduleViewModel._uiState.update { prev ->
                            prev.copy(
                                isEditing = true,
                                selected = item,
                                name = item.name,
                                prompt = item.prompt,
                                type = typeFromInterval,
                                interval =
                                    if (typeFromInterval == ScheduleType.CUSTOM) {item.intervalMinutes.toString()} else {
                                        item.intervalMinutes.toString()
                                    },
                            )
                        }
                    }
                    composer.a0(nextSlot)
                }
                val onEdit = nextSlot as () -> Unit
                val changed2 = composer.h(scheduleViewModel) or composer.h(item)
                var nextSlot2 = composer.G()
                if (changed2 || nextSlot2 == l_2.a) {
                    nextSlot2 = ViewModelAction(5, scheduleViewModel, item)
                    composer.a0(nextSlot2)
                }
                val onToggleEnabled = nextSlot2 as (Boolean) -> Unit
                val changed3 = composer.h(scheduleViewModel) or composer.h(item)
                var nextSlot3 = composer.G()
                // onDelete removes the schedule and its disabled mark by name, then reloadItems
                // drops the row. A later schedule with the same name starts enabled.
                if (changed3 || nextSlot3 == l_2.a) {
                    // onDelete
                    nextSlot3 = {
                        val name = item.name
                        scheduleViewModel.scheduleEngine.remove(name)
                        scheduleViewModel.disabledNames.remove(name)
                        scheduleViewModel.reloadItems()
                    }
                    composer.a0(nextSlot3)
                }
                val onDelete = nextSlot3 as () -> Unit
                editSection(item, onEdit, onToggleEnabled, onDelete, composer, 0)
                // This closes the group opened by composer.Q; the skills branch pairs its own Q
                // the same way.
                composer.p(false)
            }

            else -> {
                val skillsViewModel = viewModel as SkillsViewModel
                val skillUiItem = items[index] as SkillUiItem
                composer.Q(-127459162)
                val skill = skillUiItem.skill
                val isEnabled = skillUiItem.isEnabled
                val changed = composer.h(skillsViewModel) or composer.h(skillUiItem)
                var nextSlot = composer.G()
                if (changed || nextSlot == l_2.a) {
                    // The skill toggle is a ViewModelAction with code 8, bound to this view model
                    // and skill item.
                    nextSlot = ViewModelAction(8, skillsViewModel, skillUiItem)
                    composer.a0(nextSlot)
                }
                showToggleRow(skill, isEnabled, nextSlot as (Boolean) -> Unit, composer, 8)
                composer.p(false)
            }
        }
    }
}
