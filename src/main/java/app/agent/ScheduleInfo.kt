package app.agent

import kotlinx.serialization.Serializable

/**
 * Represents a scheduled recurring task.
 */
@Serializable
data class ScheduleInfo(
    val name: String,
    val intervalMinutes: Long,
    val skillAction: String,
    val nextRunTime: Long
)
