/*
 * Holds one work item's scheduling record (state, output, timing, constraints, retry and backoff
 * settings, generation and stop reason) together with its tags and progress lists. Equality,
 * hashing and text form are written out by hand over all seventeen fields, so a field added here
 * must be added to all three.
 */
package app.work2

import app.work.BackoffPolicy
import app.work.Constraints
import app.work.Data
import app.work.WorkInfoState

class WorkInfoPojo(
    val id: String,
    val state: WorkInfoState,
    val output: Data,
    val initialDelay: Long,
    val intervalDuration: Long,
    val flexDuration: Long,
    val constraints: Constraints,
    val runAttemptCount: Int,
    val backoffPolicy: BackoffPolicy,
    val backoffDelayDuration: Long,
    val lastEnqueueTime: Long,
    val periodCount: Int,
    val generation: Int,
    val nextScheduleTimeOverride: Long,
    val stopReason: Int,
    val tags: MutableList<*>,
    val progress: MutableList<*>,
) {

    /**
     * Checks fields in declaration order and returns at the first mismatch; tags and progress use
     * list equality, so element order matters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkInfoPojo) return false

        if (id != other.id) return false
        if (state != other.state) return false
        if (output != other.output) return false
        if (initialDelay != other.initialDelay) return false
        if (intervalDuration != other.intervalDuration) return false
        if (flexDuration != other.flexDuration) return false
        if (constraints != other.constraints) return false
        if (runAttemptCount != other.runAttemptCount) return false
        if (backoffPolicy != other.backoffPolicy) return false
        if (backoffDelayDuration != other.backoffDelayDuration) return false
        if (lastEnqueueTime != other.lastEnqueueTime) return false
        if (periodCount != other.periodCount) return false
        if (generation != other.generation) return false
        if (nextScheduleTimeOverride != other.nextScheduleTimeOverride) return false
        if (stopReason != other.stopReason) return false
        if (tags != other.tags) return false
        if (progress != other.progress) return false

        return true
    }

    /**
     * Folds each field in with the 31 multiplier, in the same order equals checks them, so equal
     * objects get equal hashes; Int fields are added directly and the rest go through hashCode().
     * Changing the mutable tags or progress lists after insertion into a hash-based collection
     * changes the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + output.hashCode()
        result = 31 * result + initialDelay.hashCode()
        result = 31 * result + intervalDuration.hashCode()
        result = 31 * result + flexDuration.hashCode()
        result = 31 * result + constraints.hashCode()
        result = 31 * result + runAttemptCount
        result = 31 * result + backoffPolicy.hashCode()
        result = 31 * result + backoffDelayDuration.hashCode()
        result = 31 * result + lastEnqueueTime.hashCode()
        result = 31 * result + periodCount
        result = 31 * result + generation
        result = 31 * result + nextScheduleTimeOverride.hashCode()
        result = 31 * result + stopReason
        result = 31 * result + tags.hashCode()
        result = 31 * result + progress.hashCode()
        return result
    }

    /**
     * Prints every field, including the full tags and progress contents.
     */
    override fun toString(): String {
        return "WorkInfoPojo(id=$id, state=$state, output=$output, initialDelay=$initialDelay, intervalDuration=$intervalDuration, flexDuration=$flexDuration, constraints=$constraints, runAttemptCount=$runAttemptCount, backoffPolicy=$backoffPolicy, backoffDelayDuration=$backoffDelayDuration, lastEnqueueTime=$lastEnqueueTime, periodCount=$periodCount, generation=$generation, nextScheduleTimeOverride=$nextScheduleTimeOverride, stopReason=$stopReason, tags=$tags, progress=$progress)"
    }
}
