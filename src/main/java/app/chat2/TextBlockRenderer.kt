/*
 * Renders a string in one of five ways, chosen by the integer given at construction, and acts as a
 * three-argument composable lambda over a scope, the composer and a change mask. Variants 0, 1, 2
 * and the fallback pass the text to k7_2.b with different arguments. Variant 3 hands it to
 * ScreenComponents.textBlock, and any value outside 0 to 3 takes the fallback branch.
 */
package app.chat2

import androidx.compose.ui.text.font.FontWeight
import app.skills.ScreenComponents
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import r1.o_2

class TextBlockRenderer(
    private val text: String,
    private val variant: Int,
) : Function3<Any?, o_2, Int, Unit> {

    // Each branch skips its content when the caller reports no changes and the composer can skip.
    override fun invoke(scope: Any?, composer: o_2, changed: Int) {
        // Variants 1 and 2 run identical code.
        when (variant) {
            0 -> {
                // Masking with 0x11 keeps two bits, and the first path needs the 0x10 bit set, the
                // 0x01 bit clear and composer.x() returning true.
                if (changed and 0x11 == 16 && composer.x()) {
                    composer.L()
                } else {
                    val style = (composer.k(q7_2.a) as p7_2).o
                    val fontWeight = FontWeight.Bold
                    val color = (composer.k(o1.e1_2.a) as o1.c1_2).a
                    // Only this variant passes the 16f and 4f values and looked-up style and
                    // color, while variants 1 and 2 pass null for both.
                    val modifier = androidx.compose.foundation.layout.b_2.i(d2.n_2.a, 16f, 4f)
                    k7_2.b(
                        text, modifier, color, 0L, fontWeight, null, 0L, 0L, 0, false, 0, 0, style,
                        composer, 196656, 0, 65496,
                    )
                }
            }
            1 -> {
                if (changed and 0x11 == 16 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(text, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            2 -> {
                if (changed and 0x11 == 16 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(text, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            3 -> {
                if (changed and 0x11 == 16 && composer.x()) {
                    composer.L()
                } else {
                    ScreenComponents.textBlock(text, composer, 0)
                }
            }
            else -> {
                if (changed and 0x11 == 16 && composer.x()) {
                    composer.L()
                } else {
                    // Long text is cut to its first 1000 characters and marked as truncated.
                    val shown = text.take(1000) + (if (text.length > 1000) "\n..." else "")
                    val style = (composer.k(q7_2.a) as p7_2).l
                    k7_2.b(
                        shown, androidx.compose.foundation.layout.b_2.h(d2.n_2.a, 8f), 0L, 0L, null, null,
                        0L, 0L, 2, false, 30, 0, style, composer, 48, 3120, 55292,
                    )
                }
            }
        }
    }
}
