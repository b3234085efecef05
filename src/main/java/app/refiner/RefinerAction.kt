/*
 * Wraps an o0_2 as a callback taking an f_2: invoking it calls p() on that o0_2 and returns null.
 * The two public constructors differ only in the mode they record, and both branches of invoke
 * make the same call.
 */
package app.refiner

import resolve.scope.p_2
import app.refiner.j0_2
import app.refiner.o0_2
import oa.f_2

// mode 0 and 1 tell apart the two places this refinement callback is created from
class RefinerAction private constructor(
    private val mode: Int,
    private val origSubjects: List<*>,
    private val status: o0_2,
) : (f_2) -> Any? {

    constructor(
        scope: p_2,
        origSubjects: List<*>,
        txt: j0_2,
        status: o0_2,
        explainMode: Boolean,
    ) : this(1, origSubjects, status)

    constructor(
        origSubjects: List<*>,
        txt: j0_2,
        status: o0_2,
        explainMode: Boolean,
    ) : this(0, origSubjects, status)

    override fun invoke(refiner: f_2): Any? {
        when (mode) {
            0 -> status.p()
            else -> status.p()
        }
        return null
    }
}
