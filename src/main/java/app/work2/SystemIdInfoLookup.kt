/*
 * Looks up the SystemIdInfo for one work generation: it passes the spec id and generation into a
 * ChatMessageQueryAction, runs that blocking on WorkDatabase2, and casts the result, which may be
 * null.
 */
package app.work2

import androidx.work.impl.model.SystemIdInfo

import app.database.WorkDatabase2

import app.dbutil.DatabaseRunner

import app.dispatch.ChatMessageQueryAction
import app.dispatch.EntityAdapter

class SystemIdInfoLookup(
    val database: WorkDatabase2,
) {
    fun findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? {
        val workSpecId = id.workSpecId
        val generation = id.generation
        val block = ChatMessageQueryAction(workSpecId, generation, 2)
        return DatabaseRunner.performBlocking(database, true, false, block) as SystemIdInfo?
    }

    val adapter = EntityAdapter(4)
}
