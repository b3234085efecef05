/*
 * Draws the accessibility service card body as a padded, full-width row holding a weighted text
 * column and a trailing element. The enabled flag chooses three things: the status wording, its
 * colour (colour-scheme field a when enabled, w when not), and whether the trailing element is a
 * settings button or a check icon. The button's click handler is a ContextAction built from
 * context, and it is kept across recompositions until context changes.
 */
package app.ui

import actions.ContextAction
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement

// Content of the accessibility service card: status text and either a settings button or a check icon.
class AccessibilityCard(
    context: Context,
    enabled: Boolean,
) : c8.o_2<Any?, Any?, Any?, Any?> {
    /**
     * Read once per call. Its three choices therefore always agree with each other within a single
     * drawing.
     */
    @JvmField val enabled: Boolean = enabled
    /**
     * This is read only on the disabled path, to build the button's ContextAction.
     */
    @JvmField val context: Context = context

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as r1.o_2
        val changed = changedArg as Int
        // The short branch runs only when the 0x11 bits of changed equal 16 and composer.x() is
        // true. For example, changed = 17 always builds the card.
        if ((changed and 0x11) == 16 && composer.x()) {
            composer.L()
        } else {
            val centerVertically = d2.b_2.p
            // The row fills the width with 16f of padding, uses arrangement z0.i.a, and centres
            // its children with alignment d2.b_2.p.
            val paddedModifier = androidx.compose.foundation.layout.b_2.h(androidx.compose.foundation.layout.c_2.a, 16f)
            val rowMeasurePolicy = z0.y0_2.b(z0.i.a, centerVertically, composer, 48)
            val rowKeyHash = composer.P
            val rowLocalMap = composer.m()
            val rowModifier = d2.a_2.c(paddedModifier, composer)
            val nodeFactory = a3.j_2.b
            composer.U()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            val setMeasurePolicy = a3.j_2.f
            r1.d_2.R(setMeasurePolicy, rowMeasurePolicy, composer)
            val setResolvedLocals = a3.j_2.e
            r1.d_2.R(setResolvedLocals, rowLocalMap, composer)
            val setCompositeKeyHash = a3.j_2.g
            if (composer.O || composer.G() != rowKeyHash) {
                l.k_2.k(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
            }
            val setModifier = a3.j_2.d
            r1.d_2.R(setModifier, rowModifier, composer)
            // LayoutWeightElement needs a positive weight, and the literal 1.0 meets that.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
            }
            // Weight 1.0 with fill true gives the text column whatever width remains after the
            // button or icon.
            val weightElement = LayoutWeightElement(1.0f, true)
            val columnMeasurePolicy = z0.p_2.a(z0.i.c, d2.b_2.r, composer, 0)
            val columnKeyHash = composer.P
            val columnLocalMap = composer.m()
            val columnModifier = d2.a_2.c(weightElement, composer)
            composer.U()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            r1.d_2.R(setMeasurePolicy, columnMeasurePolicy, composer)
            r1.d_2.R(setResolvedLocals, columnLocalMap, composer)
            if (composer.O || composer.G() != columnKeyHash) {
                l.k_2.k(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
            }
            r1.d_2.R(setModifier, columnModifier, composer)
            val typographyLocal = o1.q7_2.a
            // The title uses typography field k and font weight o3.l_2.j, which differs from the
            // appearance card's titles.
            val titleStyle = (composer.k(typographyLocal) as o1.p7_2).k
            o1.k7_2.b("Accessibility Service", null, 0L, 0L, o3.l_2.j, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer,
                    196614, 0, 65502)

            val enabled = this.enabled
            val statusText =
                if (enabled) {
                    "Enabled — MobileClaw can control your device"
                } else {
                    "Disabled — required for UI automation"
                }
            val bodyStyle = (composer.k(typographyLocal) as o1.p7_2).l
            val statusColor: Long
            if (enabled) {
                // Each colour branch pairs composer.Q with its own key and composer.p(false), so
                // toggling enabled records a different branch.
                composer.Q(-978439458)
                statusColor = (composer.k(o1.e1_2.a) as o1.c1_2).a
                composer.p(false)
            } else {
                composer.Q(-978437444)
                statusColor = (composer.k(o1.e1_2.a) as o1.c1_2).w
                composer.p(false)
            }
            o1.k7_2.b(statusText, null, statusColor, 0L, null, null, 0L, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530)
            // This matches the text column, so the following elements sit beside it in the row.
            composer.p(true)

            val modifier = d2.n_2.a
            // On the disabled path, a 12f spacer comes before the button so that it sits apart
            // from the text.
            if (!enabled) {
                composer.Q(-1540865737)
                z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 12f), composer)
                val context = this.context
                // The ContextAction (kind 10) is stored with composer.a0 only when contextChanged
                // is true or the slot read from composer.G() equals r1.l_2.a. Otherwise the cached
                // handler is reused.
                val contextChanged = composer.h(context)
                var onClick = composer.G()
                if (contextChanged || onClick == r1.l_2.a) {
                    onClick = ContextAction(context, 10)
                    composer.a0(onClick)
                }
                // The button content is the fixed
                // SettingsComposableSingletons.accessibilityButtonContent, so only the click
                // handler varies between calls.
                o1.h5_2.b(onClick as c8.a_2<n7.b0_2>, null, false, null, null, null, null, null,
                        SettingsComposableSingletons.accessibilityButtonContent, composer, 805306368, 510)
                composer.p(false)
            } else {
                composer.Q(-1540328569)
                // The 24f check icon has the same colour-scheme tint a as the enabled status text.
                val checkIcon = j8.f0_2.E()
                val iconTint = (composer.k(o1.e1_2.a) as o1.c1_2).a
                o1.w2_2.b(checkIcon, "Enabled", androidx.compose.foundation.layout.c_2.i(modifier, 24f), iconTint, composer,
                        432, 0)
                composer.p(false)
            }
            // This matches the outer row.
            composer.p(true)
        }
        return n7.b0_2.a
    }
}
