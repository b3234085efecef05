/*
 * Stores an incoming value into a state holder, with kind choosing the conversion: 8 and 10 cast
 * it to Boolean, 14 keeps only digit characters before one more step, and any other kind stores
 * the string unchanged.
 */
package app.ui

import r1.t0_2

class TextInputCallback(
    private val target: t0_2<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            8, 10 -> {
                val b = value as Boolean
                target.value = b
            }
            14 -> {
                val s = value as String
                val builder = StringBuilder()
                // For example "1a2-3" becomes "123" before it reaches take.
                for (ch in s) if (ch.isDigit()) builder.append(ch)
                val s1 = builder.toString().take(5)
                target.value = s1
            }
            else -> {
                val s = value as String
                target.value = s
            }
        }
    }
}
