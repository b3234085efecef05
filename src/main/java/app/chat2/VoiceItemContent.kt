/*
 * Draws one labeled icon entry as a row: the icon from the IconResource, a spacer, and its label
 * text. Both the icon and the label are tinted with the same color. It runs as composable content
 * that the composer invokes with its change bits.
 */
package app.chat2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

class VoiceItemContent(
    private val model: IconResource,
    private val color: Long,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(p1: Composer, changed: Int) {
        // When the low two change bits equal 2 and the composer is skipping, the row is left as
        // last drawn.
        if (changed and 3 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val horizontalPadding = 12f
            val spacing = 6f
            val modifier = Modifier
            // Row holding the icon, a spacer and the label
            val rowModifier = androidx.compose.foundation.layout.b_2.i(modifier, horizontalPadding, spacing)
            val verticalAlignment = d2.b_2.p
            val measurePolicy = z0.y0_2.b(z0.i.a, verticalAlignment, p1, 48)
            val compositeKeyHash = p1.compoundKeyHash
            val localMap = p1.currentCompositionLocalMap
            val materialized = d2.a_2.c(rowModifier, p1)
            val factory = a3.j_2.b
            // The layout node is created on first insertion and reused afterwards. The endNode
            // call at the end must pair with this call.
            p1.startReusableNode()
            if (p1.inserting) {
                p1.createNode(factory)
            } else {
                p1.useNode()
            }
            r1.d_2.R(a3.j_2.f, measurePolicy, p1)
            r1.d_2.R(a3.j_2.e, localMap, p1)
            val setCompositeKeyHash = a3.j_2.g
            if (p1.inserting || p1.rememberedValue() != compositeKeyHash) {
                l.k_2.k(compositeKeyHash, p1, compositeKeyHash, setCompositeKeyHash)
            }
            r1.d_2.R(a3.j_2.d, materialized, p1)
            val icon = model.icon
            val iconModifier = androidx.compose.foundation.layout.c_2.i(modifier, 16f)
            o1.w2_2.b(icon, null, iconModifier, color, p1, 432, 0)
            // The same 6f value goes to the row modifier above and to this spacer, so changing
            // spacing affects both places.
            z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, spacing), p1)
            val label = model.label
            val style = (p1.consume(o1.q7_2.a) as o1.p7_2).n
            // The label takes the same color as the icon, so the two match. Its text style is read
            // from a composition local.
            o1.k7_2.b(
                label,
                null,
                color,
                0L,
                FontWeight.SemiBold,
                null,
                0L,
                0L,
                0,
                false,
                0,
                0,
                style,
                p1,
                196608,
                0,
                65498,
            )
            p1.endNode()
        }
    }

}
