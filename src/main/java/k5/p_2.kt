/*
 * Annotated with i0_2("dialog"). d passes each entry to b().f in list order. e calls b().e, finds
 * the entry's index with o7.p_2.m0, and hands b().c every later item.
 */
package k5

import j5.b0_2
import j5.i0_2
import j5.j0_2

@i0_2("dialog")
class p_2 : j0_2() {
    override fun a(): j5.t_2 {
        val content = e_2.a
        return o_2(this)
    }

    override fun d(list: List<j5.i>, options: b0_2?) {
        for (entry in list) {
            b().f(entry)
        }
    }

    override fun e(entry: j5.i, savedState: Boolean) {
        b().e(entry, savedState)
        val index = o7.p_2.m0(b().f.f.value as Iterable<*>, entry)
        // Also remove every entry stacked above the popped one.
        (b().f.f.value as Iterable<*>).forEachIndexed { position, item ->
            val other = item as j5.i
            if (position > index) {
                b().c(other)
            }
        }
    }
}
