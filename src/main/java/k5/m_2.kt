/*
 * Selects one of four behaviours by f. Cases 0 to 2 take a composer and an Int change flag, and
 * call composer.L() under the same low-two-bits test as elsewhere. Otherwise they pass the
 * captured values to a composable; case 2 casts entry.g to h_2 and invokes its k. Any other f
 * compares both arguments with the captured pair and returns a Boolean, not unit.
 */
package k5

import m8.n4_2

/**
 * Lambda bodies sharing one class: [f] selects the body, [g] and [h] hold the
 * values it captured.
 */
class m_2(
    @JvmField val f: Int,
    @JvmField val g: Any?,
    @JvmField val h: Any?,
) : c8.n_2 {

    /**
     * Always selects case 2, and the arguments arrive in h, g order.
     */
    constructor(h: j5.i, g: t0.h_2) : this(2, g, h)

    override fun invoke(left: Any?, right: Any?): Any? {
        return when (f) {
            0 -> {
                val composer = left as r1.o_2
                if (((right as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    (this.g as o_2).l.invoke(this.h as j5.i, composer, Integer.valueOf(0))
                }
                Unit
            }
            1 -> {
                val composer = left as r1.o_2
                if (((right as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    n4_2.e(this.g as a2.e_2, this.h as z1.a_2, composer, 0)
                }
                Unit
            }
            2 -> {
                val composer = left as r1.o_2
                val changed = (right as Number).toInt()
                val entry = this.h as j5.i
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val destination = entry.g
                    (destination as h_2).k.invoke(this.g as t0.h_2, entry, composer, 0)
                }
                Unit
            }
            else -> {
                // True when both arguments equal the captured pair.
                val expectedFirst = this.g as s8.b_2
                val expectedSecond = this.h as s8.b_2
                val actualFirst = left as s8.k_2
                val actualSecond = right as s8.k_2
                actualFirst == expectedFirst && actualSecond == expectedSecond
            }
        }
    }
}
