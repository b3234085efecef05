/*
 * Runs the editor dialog's buttons for a ScheduleViewModel, chosen by mode. Saving reads the
 * current uiState, derives an interval of at least 15 minutes, schedules the job under the trimmed
 * name, keeps cancelledNames in step with the scheduler, then closes the dialog and calls
 * refresh().
 */
package app.schedule

import kotlinx.coroutines.flow.update

// mode 0 opens a blank editor, 1 closes it, any other value saves the edited schedule
class SaveScheduleAction(
    private val owner: ScheduleViewModel,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // A new schedule starts blank with DAILY selected and 24 prefilled for the custom
            // minutes field.
            0 -> owner.uiState.update {
                it.copy(
                    showCreateDialog = true,
                    item = null,
                    name = "",
                    prompt = "",
                    interval = IntervalType.DAILY,
                    intervalMinutes = "24",
                )
            }
            1 -> owner.dismissDialog()
            else -> {
                val cancelledNames = owner.cancelledNames
                val scheduler = owner.scheduler
                val value = owner.uiState.value
                val interval = value.interval
                val name = value.name.trim()
                val prompt = value.prompt.trim()
                if (!name.isBlank() && !prompt.isBlank()) {
                    var minutes = when (interval) {
                        // Custom text that does not parse falls back to 60, e.g. an empty field; 5
                        // parses but is raised to 15 below.
                        IntervalType.CUSTOM -> value.intervalMinutes.toLongOrNull() ?: 60L
                        else -> interval.minutes
                    }
                    if (minutes < 15L) {
                        minutes = 15L
                    }
                    val existing = value.item
                    if (existing != null) {
                        val oldName = existing.name
                        // a renamed schedule replaces the job stored under its old name
                        if (oldName != name) {
                            scheduler.remove(oldName)
                            cancelledNames.remove(oldName)
                        }
                    }
                    scheduler.schedule(minutes, name, prompt)
                    // Removing the name means a schedule re-created after deletion no longer
                    // counts as cancelled.
                    cancelledNames.remove(name)
                    owner.dismissDialog()
                    owner.refresh()
                }
            }
        }
    }
}
