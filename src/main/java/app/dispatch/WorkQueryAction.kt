/*
 * Three unrelated operations share one function, picked by kind, with arg1 as the only stored
 * argument and p1 as the caller's input. Kind 0 lists conversations from a connection, and kind 1
 * is Ktor's WebSocketDeflateExtension.Config.compressIfBiggerThan test on a frame. Any other kind
 * reads a capped batch of workspec rows and rebuilds each one as a WorkSpec with its Constraints.
 * The SQL branches prepare a statement, bind arg1 as a Long, step through the rows and close the statement in a finally
 * block, so each call uses a fresh statement.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ConversationEntity
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import io.ktor.websocket.Frame

/** Runs the operation that [kind] selects, using [arg1] as its argument. */
class WorkQueryAction(i: Int, val kind: Int) : Function1<Any?, Any?> {
    /**
     * This when is a statement, not an expression, so every branch returns explicitly. Any kind
     * other than 0 or 1 falls into the workspec query.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val limit = arg1
                val connection = p1 as SQLiteConnection
                // Ordered by updatedAt descending, so the most recently updated conversations come
                // first. arg1 caps the count: 0 gives an empty list, and a negative value means no
                // limit in SQLite.
                val statement = connection.prepare("SELECT * FROM conversations ORDER BY updatedAt DESC LIMIT ?")
                val limitValue = limit.toLong()
                try {
                    statement.bindLong(1, limitValue)
                    // Indices are resolved by name once before the loop; getColumnIndexOrThrow
                    // throws if any of the four columns is absent.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val titleIndex = getColumnIndexOrThrow(statement, "title")
                    val createdAtIndex = getColumnIndexOrThrow(statement, "createdAt")
                    val updatedAtIndex = getColumnIndexOrThrow(statement, "updatedAt")
                    val conversations = ArrayList<Any?>()
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        val title = statement.getText(titleIndex)
                        val createdAt = statement.getLong(createdAtIndex)
                        val updatedAt = statement.getLong(updatedAtIndex)
                        conversations.add(
                            ConversationEntity(
                                id,
                                title,
                                createdAt,
                                updatedAt,
                            ),
                        )
                    }
                    // Returning inside try still runs the finally, so the statement is closed
                    // after the list is complete.
                    return conversations
                } finally {
                    statement.close()
                }
            }
            1 -> {
                // Here arg1 is passed through as an Int and p1 must be a Frame; otherwise the cast
                // throws ClassCastException. No database work happens in this branch: a frame is
                // compressed only when its payload is bigger than arg1 bytes.
                val value = arg1
                val frame = p1 as Frame
                return frame.data.size > value
            }
            else -> {
                val maxLimit = arg1
                val connection2 = p1 as SQLiteConnection
                // Picks rows with state 0 and schedule_requested_at of -1, oldest
                // last_enqueue_time first. The LIMIT is a subquery: arg1 minus the count of rows
                // that have a schedule_requested_at other than -1, an empty content_uri_triggers
                // and a state outside 2, 3 and 5, floored at 0. With arg1 20 and 15 such rows, at
                // most 5 rows come back; with 25 such rows the limit is 0 and the list is empty.
                val statement2 = connection2.prepare(
                    "SELECT * FROM workspec WHERE state=0 AND schedule_requested_at=-1 " +
                        "ORDER BY last_enqueue_time " +
                        "LIMIT (SELECT MAX(?-COUNT(*), 0) FROM workspec WHERE " +
                        "schedule_requested_at<>-1 AND LENGTH(content_uri_triggers)=0 AND state NOT IN (2, 3, 5))",
                )
                // arg1 is the only bound parameter, and it feeds the subquery, not the LIMIT
                // directly.
                val maxLimitValue = maxLimit.toLong()
                try {
                    statement2.bindLong(1, maxLimitValue)
                    // Every column position is fetched before the first step, so a schema lacking
                    // any of these columns throws before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement2, "id")
                    val stateIndex = getColumnIndexOrThrow(statement2, "state")
                    val workerClassNameIndex = getColumnIndexOrThrow(statement2, "worker_class_name")
                    val inputMergerClassNameIndex = getColumnIndexOrThrow(statement2, "input_merger_class_name")
                    val inputIndex = getColumnIndexOrThrow(statement2, "input")
                    val outputIndex = getColumnIndexOrThrow(statement2, "output")
                    val initialDelayIndex = getColumnIndexOrThrow(statement2, "initial_delay")
                    val intervalDurationIndex = getColumnIndexOrThrow(statement2, "interval_duration")
                    val flexDurationIndex = getColumnIndexOrThrow(statement2, "flex_duration")
                    val runAttemptCountIndex = getColumnIndexOrThrow(statement2, "run_attempt_count")
                    val backoffPolicyIndex = getColumnIndexOrThrow(statement2, "backoff_policy")
                    val backoffDelayDurationIndex = getColumnIndexOrThrow(statement2, "backoff_delay_duration")
                    val lastEnqueueTimeIndex = getColumnIndexOrThrow(statement2, "last_enqueue_time")
                    val minimumRetentionDurationIndex = getColumnIndexOrThrow(statement2, "minimum_retention_duration")
                    val scheduleRequestedAtIndex = getColumnIndexOrThrow(statement2, "schedule_requested_at")
                    val runInForegroundIndex = getColumnIndexOrThrow(statement2, "run_in_foreground")
                    val outOfQuotaPolicyIndex = getColumnIndexOrThrow(statement2, "out_of_quota_policy")
                    val periodCountIndex = getColumnIndexOrThrow(statement2, "period_count")
                    val generationIndex = getColumnIndexOrThrow(statement2, "generation")
                    val nextScheduleTimeOverrideIndex = getColumnIndexOrThrow(statement2, "next_schedule_time_override")
                    val nextScheduleTimeOverrideGenerationIndex = getColumnIndexOrThrow(statement2, "next_schedule_time_override_generation")
                    val stopReasonIndex = getColumnIndexOrThrow(statement2, "stop_reason")
                    val traceTagIndex = getColumnIndexOrThrow(statement2, "trace_tag")
                    val backoffOnSystemInterruptionsIndex = getColumnIndexOrThrow(statement2, "backoff_on_system_interruptions")
                    val requiredNetworkTypeIndex = getColumnIndexOrThrow(statement2, "required_network_type")
                    val requiredNetworkRequestIndex = getColumnIndexOrThrow(statement2, "required_network_request")
                    val requiresChargingIndex = getColumnIndexOrThrow(statement2, "requires_charging")
                    val requiresDeviceIdleIndex = getColumnIndexOrThrow(statement2, "requires_device_idle")
                    val requiresBatteryNotLowIndex = getColumnIndexOrThrow(statement2, "requires_battery_not_low")
                    val requiresStorageNotLowIndex = getColumnIndexOrThrow(statement2, "requires_storage_not_low")
                    val triggerContentUpdateDelayIndex = getColumnIndexOrThrow(statement2, "trigger_content_update_delay")
                    val triggerMaxContentDelayIndex = getColumnIndexOrThrow(statement2, "trigger_max_content_delay")
                    val contentUriTriggersIndex = getColumnIndexOrThrow(statement2, "content_uri_triggers")
                    val workSpecs = ArrayList<Any?>()
                    while (statement2.step()) {
                        val id = statement2.getText(idIndex)
                        // Integer enum columns are read as Long, narrowed to Int and passed to
                        // WorkTypeConverters. The same pattern repeats for backoff policy,
                        // out-of-quota policy and network type.
                        val state = WorkTypeConverters.intToState(statement2.getLong(stateIndex).toInt())
                        val workerClassName = statement2.getText(workerClassNameIndex)
                        val inputMergerClassName = statement2.getText(inputMergerClassNameIndex)
                        // input and output are read as blobs and passed straight to
                        // Data.fromByteArray.
                        val inputBytes = statement2.getBlob(inputIndex)
                        val input = Data.fromByteArray(inputBytes)
                        val outputBytes = statement2.getBlob(outputIndex)
                        val output = Data.fromByteArray(outputBytes)
                        val initialDelay = statement2.getLong(initialDelayIndex)
                        val intervalDuration = statement2.getLong(intervalDurationIndex)
                        val flexDuration = statement2.getLong(flexDurationIndex)
                        // Counts, generations and the stop reason are stored as 64-bit integers
                        // and narrowed with toInt, so only the low 32 bits survive.
                        val runAttemptCount = statement2.getLong(runAttemptCountIndex).toInt()
                        val backoffPolicy = WorkTypeConverters.intToBackoffPolicy(statement2.getLong(backoffPolicyIndex).toInt())
                        val backoffDelayDuration = statement2.getLong(backoffDelayDurationIndex)
                        val lastEnqueueTime = statement2.getLong(lastEnqueueTimeIndex)
                        val minimumRetentionDuration = statement2.getLong(minimumRetentionDurationIndex)
                        val scheduleRequestedAt = statement2.getLong(scheduleRequestedAtIndex)
                        // Flag columns become true for any nonzero value and false only for 0; the
                        // four requires_ columns below follow the same rule.
                        val runInForeground = statement2.getLong(runInForegroundIndex).toInt() != 0
                        val outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy(statement2.getLong(outOfQuotaPolicyIndex).toInt())
                        val periodCount = statement2.getLong(periodCountIndex).toInt()
                        val generation = statement2.getLong(generationIndex).toInt()
                        // Kept as a full Long, so the Long.MAX_VALUE that ChatMessageQueryAction's
                        // kind 3 writes is read back exactly.
                        val nextScheduleTimeOverride = statement2.getLong(nextScheduleTimeOverrideIndex)
                        val nextScheduleTimeOverrideGeneration = statement2.getLong(nextScheduleTimeOverrideGenerationIndex).toInt()
                        val stopReason = statement2.getLong(stopReasonIndex).toInt()
                        // trace_tag and backoff_on_system_interruptions are the only columns here
                        // checked for NULL. SQL NULL maps to null, so the latter is true, false or
                        // absent.
                        val traceTag = if (statement2.isNull(traceTagIndex)) {
                            null
                        } else {
                            statement2.getText(traceTagIndex)
                        }
                        val backoffOnSystemInterruptions = if (statement2.isNull(backoffOnSystemInterruptionsIndex)) {
                            null
                        } else {
                            statement2.getLong(backoffOnSystemInterruptionsIndex).toInt() != 0
                        }
                        val requiredNetworkType = WorkTypeConverters.intToNetworkType(statement2.getLong(requiredNetworkTypeIndex).toInt())
                        // required_network_request and content_uri_triggers are read as blobs and
                        // passed to WorkTypeConverters, whose results go into the constraints. The
                        // network-request converter and this Constraints constructor are internal to
                        // WorkManager, hence the suppressions.
                        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                        val requiredNetworkRequest = WorkTypeConverters.toNetworkRequest(statement2.getBlob(requiredNetworkRequestIndex))
                        val requiresCharging = statement2.getLong(requiresChargingIndex).toInt() != 0
                        val requiresDeviceIdle = statement2.getLong(requiresDeviceIdleIndex).toInt() != 0
                        val requiresBatteryNotLow = statement2.getLong(requiresBatteryNotLowIndex).toInt() != 0
                        val requiresStorageNotLow = statement2.getLong(requiresStorageNotLowIndex).toInt() != 0
                        val triggerContentUpdateDelay = statement2.getLong(triggerContentUpdateDelayIndex)
                        val triggerMaxContentDelay = statement2.getLong(triggerMaxContentDelayIndex)
                        val contentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(
                            statement2.getBlob(
                                contentUriTriggersIndex,
                            ),
                        )
                        // Constraints is built first because WorkSpec takes it as its tenth
                        // positional argument. Its nine values must follow Constraints'
                        // constructor order, with the network request before the network type.
                        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                        val constraints = Constraints(
                            requiredNetworkRequest,
                            requiredNetworkType,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            triggerContentUpdateDelay,
                            triggerMaxContentDelay,
                            contentUriTriggers,
                        )
                        // All 25 WorkSpec arguments are positional, so adding or reordering a
                        // column means matching this list exactly. Rows are appended in
                        // last_enqueue_time order.
                        workSpecs.add(
                            WorkSpec(
                                id,
                                state,
                                workerClassName,
                                inputMergerClassName,
                                input,
                                output,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                minimumRetentionDuration,
                                scheduleRequestedAt,
                                runInForeground,
                                outOfQuotaPolicy,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                nextScheduleTimeOverrideGeneration,
                                stopReason,
                                traceTag,
                                backoffOnSystemInterruptions,
                            ),
                        )
                    }
                    // When no row qualifies, including when the computed limit is 0, this returns
                    // an empty list rather than null.
                    return workSpecs
                } finally {
                    statement2.close()
                }
            }
        }
    }
    /**
     * The single integer argument: the row cap for kind 0, the value passed along for kind 1, and
     * the budget from which kind 2's limit subtracts.
     */
    val arg1: Int = i
}
