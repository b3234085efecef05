/*
 * Replaces a stored work spec with a new definition while keeping the old spec's state and
 * counters, then rewrites the spec's tag rows. Each statement runs through DbBlocking.perform.
 * MultiCaseAction's kind 0 branch builds this runnable and sets isRunning from whether the
 * processor holds a worker for the id.
 */
package app.work.update

import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import dbactions.WorkIdStatement
import roomutil.DbBlocking
import workmodel.WorkSpecUpdate
import workutil.WorkSpecWrapper

class WorkUpdateRunnable(
    @JvmField val database: WorkDatabase,
    @JvmField val oldSpec: WorkSpec,
    @JvmField val newSpec: WorkSpec,
    @JvmField val schedulers: List<WorkScheduler>,
    @JvmField val workId: String,
    @JvmField val tags: Set<String>,
    @JvmField val isRunning: Boolean,
) : Runnable {

    override fun run() {
        val workSpecDao = database.w()
        val idTagDao = database.x()

        // The new spec takes over the state and counters of the old one.
        val workSpec = WorkSpec.b(
            newSpec,
            null,
            oldSpec.b,
            null,
            null,
            oldSpec.k,
            oldSpec.n,
            oldSpec.s,
            oldSpec.t + 1,
            oldSpec.u,
            oldSpec.v,
            29613053
        )
        // This applies only when the new spec's v is 1. It takes u from the new spec and bumps the
        // v carried over from the old spec by one.
        if (newSpec.v == 1) {
            workSpec.u = newSpec.u
            workSpec.v += 1
        }

        // The spec is first passed through wrapIfNeeded with the scheduler list, and only the
        // result is written.
        val wrapped = WorkSpecWrapper.wrapIfNeeded(schedulers, workSpec)
        DbBlocking.perform(workSpecDao.database, false, true, WorkSpecUpdate(workSpecDao, wrapped, 1))
        // Statement 26 runs before insertTags, so the tag insert always follows it.
        DbBlocking.perform(idTagDao.database, false, true, WorkIdStatement(workId, 26))
        idTagDao.insertTags(workId, tags)

        // This applies only to work with no live worker. The caller has already cancelled it in
        // every scheduler and calls SchedulingHelper.schedule afterwards.
        if (!isRunning) {
            workSpecDao.markScheduled(-1L, workId)
            val progressDao = database.v()
            DbBlocking.perform(progressDao.database, false, true, WorkIdStatement(workId, 14))
        }
    }
}
