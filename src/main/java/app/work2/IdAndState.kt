/*
 * Pairs a work id with its WorkInfoState; equality, hash and text form all use both fields, which
 * are lateinit and must be assigned before any of these methods run.
 */
package app.work2

import app.work.WorkInfoState

class IdAndState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdAndState) return false

        if (id != other.id) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdAndState(id=$id, state=$state)"
    }

    lateinit var id: String
    lateinit var state: WorkInfoState
}
