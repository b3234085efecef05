package app.schedule

/**
 * Row data for one schedule, filled by reloadItems, where prompt holds skillAction.
 */
public data class ScheduleItemUi(
    public val name: String,
    public val prompt: String,
    public val intervalMinutes: Long,
    public val nextRunTime: Long,
    public val enabled: Boolean,
)
