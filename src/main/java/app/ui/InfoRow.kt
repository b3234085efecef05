/*
 * Draws one info entry as a column with no modifier. The label comes from config in typography
 * field l and colour-scheme field s, and below it the value uses typography field o, the caller's
 * valueColor and weight FontWeight.SemiBold.
 */
package app.ui

import androidx.compose.ui.text.font.FontWeight
import app.connector.ConnectorConfig

// Two-line info entry: the config's label above a coloured, semi-bold value.
class InfoRow(
    @JvmField val config: ConnectorConfig,
    @JvmField val value: String,
    @JvmField val valueColor: Long,
) : c8.n_2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as r1.o_2
        // This two-argument lambda masks changed with 3, not 0x11. For example, changed = 2 or 6
        // gives 2 and skips when composer.x() is true, while changed = 3 gives 3 and always draws.
        if (((changedArg as Int) and 3) == 2 && composer.x()) {
            composer.L()
        } else {
            val columnMeasurePolicy = z0.p_2.a(z0.i.c, d2.b_2.r, composer, 0)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            // With d2.n_2.a and no padding, the column only wraps its two texts, so any spacing
            // comes from the caller.
            val materialized = d2.a_2.c(d2.n_2.a, composer)
            val nodeFactory = a3.j_2.b
            composer.U()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            r1.d_2.R(a3.j_2.f, columnMeasurePolicy, composer)
            r1.d_2.R(a3.j_2.e, localMap, composer)
            val setCompositeKeyHash = a3.j_2.g
            if (composer.O || composer.G() != compositeKeyHash) {
                l.k_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            r1.d_2.R(a3.j_2.d, materialized, composer)
            val label = config.label
            val typographyLocal = o1.q7_2.a
            val labelStyle = (composer.k(typographyLocal) as o1.p7_2).l
            o1.k7_2.b(label, null, (composer.k(o1.e1_2.a) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, labelStyle,
                    composer, 0, 0, 65530)
            val valueStyle = (composer.k(typographyLocal) as o1.p7_2).o
            val fontWeight = FontWeight.SemiBold
            // valueColor is passed as a Long colour, so every entry can colour its value
            // differently while labels share colour-scheme field s.
            o1.k7_2.b(value, null, valueColor, 0L, fontWeight, null, 0L, 0L, 0, false, 0, 0, valueStyle, composer, 196608, 0,
                    65498)
            // This matches the column opened above.
            composer.p(true)
        }
        return Unit
    }
}
