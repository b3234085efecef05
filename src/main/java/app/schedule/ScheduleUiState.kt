/*
 * State of the Scheduled Tasks screen: the schedule rows and the editor dialog (shown while
 * showCreateDialog is set; item is the schedule being edited, null for a new one) with its fields.
 */
package app.schedule

data class ScheduleUiState(
    val items: List<ScheduleItemUi>,
    val showCreateDialog: Boolean,
    val item: ScheduleItemUi?,
    val name: String,
    val prompt: String,
    val interval: IntervalType,
    /** The CUSTOM interval's minutes as typed; parsed only when saving. */
    val intervalMinutes: String,
)

/** How often a schedule runs; CUSTOM takes the minutes typed in the editor. */
enum class IntervalType(val minutes: Long) {
    EVERY_15_MINUTES(15),
    HOURLY(60),
    DAILY(24 * 60),
    WEEKLY(7 * 24 * 60),
    CUSTOM(0),
}

// The view model and the rows name the same two types differently.
typealias ScheduleType = IntervalType
typealias ScheduleItem = ScheduleItemUi
