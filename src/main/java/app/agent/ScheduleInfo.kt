package app.agent

/**
 * Represents a scheduled recurring task.
 */
data class ScheduleInfo(
    val name: String,
    val intervalMinutes: Long,
    val skillAction: String,
    val nextRunTime: Long
)
