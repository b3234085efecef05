/*
 * Wraps an id in an IdQueryBlock, runs it blocking against WorkDatabase2, and returns the result
 * cast to an untyped list.
 */
package app.work2

import app.database.WorkDatabase2

import app.dbutil.DatabaseRunner

import app.dispatch.EntityAdapter

import app.ui.lambda.IdQueryBlock

class SkillLookup(
    val database: WorkDatabase2,
) {
    fun findSkills(id: String): List<*> {
        val block = IdQueryBlock(id, 9)
        return DatabaseRunner.performBlocking(database, true, false, block) as List<*>
    }

    val adapter = EntityAdapter(2)
}
