/*
 * Works as a two-mode function object. Kind 0 compares a timestamp against cutoffMillis. Any other
 * kind runs a Room SQLite query over the workspec table and maps each row into a WorkSpec. The
 * argument type depends on kind: a Long for kind 0 and an SQLiteConnection otherwise, and a
 * mismatch fails with ClassCastException. In query mode every column index is resolved once before
 * rows are stepped, each row's values are gathered into a Constraints and then a WorkSpec, and the
 * prepared statement is closed on every exit.
 */
package app.channel

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec

// Kind 0 tells whether the given timestamp is more than a minute before cutoffMillis;
// any other kind loads the finished work specs enqueued since cutoffMillis.
class RecentWorkSpecQuery(val kind: Int, val cutoffMillis: Long) : (Any?) -> Any? {
    /**
     * Returns a Boolean for kind 0 and a List<WorkSpec> for any other kind, boxed as Any?.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The comparison is strictly greater. With cutoffMillis 200_000, p1 130_000 gives
            // 70_000 and true, while p1 140_000 gives exactly 60_000 and false. A p1 later than
            // the cutoff gives a negative difference and false.
            0 -> return cutoffMillis - (p1 as Long) > 60_000L
            else -> {
                val connection = p1 as SQLiteConnection
                // Selects only rows enqueued at or after the cutoff and in states 2, 3 or 5,
                // newest first. Because the query uses SELECT *, the column lookups below go by
                // name rather than by position.
                val statement = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                // The try/finally closes the statement even when a column lookup or a row
                // conversion throws.
                try {
                    // Parameter indexes are 1-based, so index 1 binds the single ? in the query to
                    // cutoffMillis.
                    statement.bindLong(1, cutoffMillis)
                    // Each lookup throws if the named column is absent from the result, so a
                    // schema missing any of these columns fails before any row is read.
                    val idColumn = getColumnIndexOrThrow(statement, "id")
                    val stateColumn = getColumnIndexOrThrow(statement, "state")
                    val workerClassNameColumn = getColumnIndexOrThrow(statement, "worker_class_name")
                    val inputMergerClassNameColumn = getColumnIndexOrThrow(statement, "input_merger_class_name")
                    val inputColumn = getColumnIndexOrThrow(statement, "input")
                    val outputColumn = getColumnIndexOrThrow(statement, "output")
                    val initialDelayColumn = getColumnIndexOrThrow(statement, "initial_delay")
                    val intervalDurationColumn = getColumnIndexOrThrow(statement, "interval_duration")
                    val flexDurationColumn = getColumnIndexOrThrow(statement, "flex_duration")
                    val runAttemptCountColumn = getColumnIndexOrThrow(statement, "run_attempt_count")
                    val backoffPolicyColumn = getColumnIndexOrThrow(statement, "backoff_policy")
                    val backoffDelayDurationColumn = getColumnIndexOrThrow(statement, "backoff_delay_duration")
                    val lastEnqueueTimeColumn = getColumnIndexOrThrow(statement, "last_enqueue_time")
                    val minimumRetentionDurationColumn = getColumnIndexOrThrow(statement, "minimum_retention_duration")
                    val scheduleRequestedAtColumn = getColumnIndexOrThrow(statement, "schedule_requested_at")
                    val runInForegroundColumn = getColumnIndexOrThrow(statement, "run_in_foreground")
                    val outOfQuotaPolicyColumn = getColumnIndexOrThrow(statement, "out_of_quota_policy")
                    val periodCountColumn = getColumnIndexOrThrow(statement, "period_count")
                    val generationColumn = getColumnIndexOrThrow(statement, "generation")
                    val nextScheduleTimeOverrideColumn = getColumnIndexOrThrow(statement, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationColumn = getColumnIndexOrThrow(statement, "next_schedule_time_override_generation")
                    val stopReasonColumn = getColumnIndexOrThrow(statement, "stop_reason")
                    val traceTagColumn = getColumnIndexOrThrow(statement, "trace_tag")
                    val backoffOnSystemInterruptionsColumn = getColumnIndexOrThrow(statement, "backoff_on_system_interruptions")
                    val requiredNetworkTypeColumn = getColumnIndexOrThrow(statement, "required_network_type")
                    val requiredNetworkRequestColumn = getColumnIndexOrThrow(statement, "required_network_request")
                    val requiresChargingColumn = getColumnIndexOrThrow(statement, "requires_charging")
                    val requiresDeviceIdleColumn = getColumnIndexOrThrow(statement, "requires_device_idle")
                    val requiresBatteryNotLowColumn = getColumnIndexOrThrow(statement, "requires_battery_not_low")
                    val requiresStorageNotLowColumn = getColumnIndexOrThrow(statement, "requires_storage_not_low")
                    val triggerContentUpdateDelayColumn = getColumnIndexOrThrow(statement, "trigger_content_update_delay")
                    val triggerMaxContentDelayColumn = getColumnIndexOrThrow(statement, "trigger_max_content_delay")
                    val contentUriTriggersColumn = getColumnIndexOrThrow(statement, "content_uri_triggers")
                    // If no row matches, the loop body never runs and an empty list is returned.
                    val list = ArrayList<WorkSpec>()
                    // step advances to the next row and returns false once rows run out. Rows
                    // arrive in descending last_enqueue_time order and are appended in that order.
                    while (statement.step()) {
                        val id = statement.getText(idColumn)
                        // Integer-coded columns such as state, backoff policy, quota policy and
                        // network type are read as Long, narrowed to Int and passed to helper
                        // calls before use.
                        val state = ad.j_2.H(statement.getLong(stateColumn).toInt())
                        val workerClassName = statement.getText(workerClassNameColumn)
                        val inputMergerClassName = statement.getText(inputMergerClassNameColumn)
                        // The input and output blob columns are converted row by row from their
                        // raw bytes.
                        val input = s2.c_2.v(statement.getBlob(inputColumn))
                        val output = s2.c_2.v(statement.getBlob(outputColumn))
                        val initialDelay = statement.getLong(initialDelayColumn)
                        val intervalDuration = statement.getLong(intervalDurationColumn)
                        val flexDuration = statement.getLong(flexDurationColumn)
                        val runAttemptCount = statement.getLong(runAttemptCountColumn).toInt()
                        val backoffPolicy = ad.j_2.E(statement.getLong(backoffPolicyColumn).toInt())
                        val backoffDelayDuration = statement.getLong(backoffDelayDurationColumn)
                        val lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn)
                        val minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn)
                        val scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn)
                        // Boolean flags are stored as integers: any non-zero value reads as true
                        // and only 0 reads as false.
                        val runInForeground = statement.getLong(runInForegroundColumn).toInt() != 0
                        val outOfQuotaPolicy = ad.j_2.G(statement.getLong(outOfQuotaPolicyColumn).toInt())
                        val periodCount = statement.getLong(periodCountColumn).toInt()
                        val generation = statement.getLong(generationColumn).toInt()
                        val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn)
                        val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationColumn).toInt()
                        val stopReason = statement.getLong(stopReasonColumn).toInt()
                        // trace_tag and backoff_on_system_interruptions are the only columns
                        // checked for NULL; all others are read directly.
                        val traceTag = if (statement.isNull(traceTagColumn)) null else statement.getText(traceTagColumn)
                        val backoffOnSystemInterruptionsFlag = if (statement.isNull(backoffOnSystemInterruptionsColumn)) null else statement.getLong(backoffOnSystemInterruptionsColumn).toInt()
                        // Yields three states: NULL stays null, 0 becomes false and any other
                        // value becomes true.
                        val backoffOnSystemInterruptions = backoffOnSystemInterruptionsFlag?.let { it != 0 }
                        val requiredNetworkType = ad.j_2.F(statement.getLong(requiredNetworkTypeColumn).toInt())
                        val requiredNetworkRequest = ad.j_2.W(statement.getBlob(requiredNetworkRequestColumn))
                        val requiresCharging = statement.getLong(requiresChargingColumn).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(requiresDeviceIdleColumn).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowColumn).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(requiresStorageNotLowColumn).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn)
                        val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn)
                        val contentUriTriggers = ad.j_2.i(statement.getBlob(contentUriTriggersColumn))
                        // The constraint columns are folded into one Constraints value first,
                        // because WorkSpec takes them as a single argument.
                        val constraints = Constraints(
                            requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle,
                            requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay,
                            contentUriTriggers,
                        )
                        // The arguments are positional, so their order must match the WorkSpec
                        // constructor's parameter order exactly.
                        list.add(
                            WorkSpec(
                                id, state, workerClassName, inputMergerClassName, input, output, initialDelay,
                                intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy,
                                backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt,
                                runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride,
                                nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions,
                            )
                        )
                    }
                    // The return happens inside try, so finally still closes the statement before
                    // the list reaches the caller.
                    return list
                } finally {
                    statement.close()
                }
            }
        }
    }
}
