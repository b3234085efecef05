/*
 * Builds the body of an appearance settings card, and the kind field picks which layout is drawn.
 * Kind 0 draws a padded column with a title, a chip row made by OptionChipsContent kind 2 over
 * themeToggleState, an accent label, and a second chip row made by OptionChipsContent kind 3 over
 * previewBitmapState. Any other kind draws a column. Inside it is a row with title, description
 * and a switch bound to themeToggleState, followed by a preview image whenever previewBitmapState
 * holds a Bitmap. Each composer.U() node sequence is matched by a later composer.p(true), and the
 * pairs nest in the order they are opened.
 */
package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement

// Card bodies of the appearance settings: kind 0 is the theme/accent card, any other kind the background window card.
class AppearanceCardContent(
    viewModel: ClientSession,
    themeToggleState: r1.t0_2<*>,
    previewBitmapState: r1.t0_2<*>,
    @JvmField val kind: Int,
) : c8.o_2<Any?, Any?, Any?, Any?> {
    /**
     * Both kinds use this. Kind 0 gives it to the two OptionChipsContent rows. The other kind
     * gives it to ViewModelSwitchHandler and also passes it to composer.h, which decides whether
     * that handler is rebuilt.
     */
    @JvmField val viewModel: ClientSession = viewModel
    /**
     * In kind 0 this goes unchanged to the first chip row. In the other kind its value is cast to
     * Boolean for the switch's checked state, so there it must hold a Boolean.
     */
    @JvmField val themeToggleState: r1.c2_2<*> = themeToggleState
    /**
     * In kind 0 this only feeds the second chip row and is never read as an image. In the other
     * kind its value is cast to a nullable Bitmap, so any other type fails the cast there.
     */
    @JvmField val previewBitmapState: r1.c2_2<*> = previewBitmapState

    /**
     * Both branches cast composerArg to r1.o_2 and changedArg to Int, and both always return
     * n7.b0_2.a.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = n7.b0_2.a
        val modifier = d2.n_2.a
        val previewBitmapState = this.previewBitmapState
        val themeToggleState = this.themeToggleState
        val viewModel = this.viewModel
        when (kind) {
            0 -> {
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                // The short branch calling composer.L() is taken only when the 0x11 bits of
                // changed equal 16 and composer.x() is true. For example, changed = 16 gives 16
                // and takes it, while changed = 17 gives 17 and builds the card.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // The base modifier gets 16f of padding, and the column spaces its children by
                    // 10f using d2.b_2.r alignment.
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val columnMeasurePolicy = z0.p_2.a(z0.f_2(10f), d2.b_2.r, composer, 6)
                    // The key hash and locals are read before composer.U(), because the steps
                    // after it store them and compare against the hash.
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d2.a_2.c(paddedModifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    // composer.O chooses between composer.l with the node factory and
                    // composer.d0(). Either way, the R calls that follow apply the policy, locals
                    // and modifier to the node.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, columnMeasurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setCompositeKeyHash = a3.j_2.g
                    // The key-hash setter runs only when composer.O is true or when composer.G()
                    // differs from the hash read above.
                    if (composer.O || composer.G() != compositeKeyHash) {
                        l.k_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, materialized, composer)
                    val typographyLocal = o1.q7_2.a
                    // The title uses typography field i and font weight o3.l_2.k.
                    val titleStyle = (composer.k(typographyLocal) as o1.p7_2).i
                    o1.k7_2.b("Appearance & Theme", null, 0L, 0L, o3.l_2.k, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer,
                            196614, 0, 65502)
                    val spacing = 8f
                    // This chip row spaces items by 8f, and its content is OptionChipsContent kind
                    // 2, wrapped by z1.f_2.b with a fixed key.
                    z0.c0_2.a(null, z0.f_2(spacing), null, 0, 0, null,
                            z1.f_2.b(2142342517, OptionChipsContent(viewModel, themeToggleState, 2), composer),
                            composer, 1572912, 61)
                    o1.k7_2.b("Accent Color", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                            (composer.k(typographyLocal) as o1.p7_2).n, composer, 6, 0, 65534)
                    // This row also passes z0.f_2(6f) as a third spacing argument, so it differs
                    // from the first row only in that spacing and in OptionChipsContent kind 3.
                    z0.c0_2.a(null, z0.f_2(spacing), z0.f_2(6f), 0, 0, null,
                            z1.f_2.b(-1220267746, OptionChipsContent(viewModel, previewBitmapState, 3), composer),
                            composer, 1573296, 57)
                    // This matches the column opened above, so no children may be added after it.
                    composer.p(true)
                }
                return unit
            }
            else -> {
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                // This uses the same skip rule as kind 0: the 0x11 bits of changed must equal 16
                // and composer.x() must be true.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val spacing = z0.f_2(10f)
                    val startAlignment = d2.b_2.r
                    val columnMeasurePolicy = z0.p_2.a(spacing, startAlignment, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d2.a_2.c(paddedModifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    // The setters are kept in locals because the outer column, the row and the
                    // text column all reuse them, together with the same nodeFactory.
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnMeasurePolicy, composer)
                    val setResolvedLocals = a3.j_2.e
                    r1.d_2.R(setResolvedLocals, localMap, composer)
                    val setCompositeKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != compositeKeyHash) {
                        l.k_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, materialized, composer)

                    // Row: title and description on the left, switch on the right
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    // The row uses arrangement z0.i.f and vertical alignment d2.b_2.p, and
                    // fillMaxWidth makes it span the column.
                    val rowMeasurePolicy = z0.y0_2.b(z0.i.f, d2.b_2.p, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowModifier = d2.a_2.c(fillMaxWidth, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowMeasurePolicy, composer)
                    r1.d_2.R(setResolvedLocals, rowLocalMap, composer)
                    if (composer.O || composer.G() != rowKeyHash) {
                        l.k_2.k(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    // LayoutWeightElement needs a positive weight, and the literal 1.0 passes this
                    // check.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // Weight 1.0 with fill true lets the text column take the row width left after
                    // the switch. The 12f passed as the third padding value keeps the text apart
                    // from it.
                    val weightedModifier = androidx.compose.foundation.layout.b_2.k(LayoutWeightElement(1.0f, true), 0.0f,
                            0.0f, 12f, 0.0f, 11)
                    val textColumnPolicy = z0.p_2.a(z0.i.c, startAlignment, composer, 0)
                    val textColumnKeyHash = composer.P
                    val textColumnLocalMap = composer.m()
                    val textColumnModifier = d2.a_2.c(weightedModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, textColumnPolicy, composer)
                    r1.d_2.R(setResolvedLocals, textColumnLocalMap, composer)
                    if (composer.O || composer.G() != textColumnKeyHash) {
                        l.k_2.k(textColumnKeyHash, composer, textColumnKeyHash, setCompositeKeyHash)
                    }
                    r1.d_2.R(setModifier, textColumnModifier, composer)
                    val typographyLocal = o1.q7_2.a
                    val titleStyle = (composer.k(typographyLocal) as o1.p7_2).i
                    o1.k7_2.b("Hidden Background Window", null, 0L, 0L, o3.l_2.k, null, 0L, 0L, 0, false, 0, 0, titleStyle,
                            composer, 196614, 0, 65502)
                    val bodyStyle = (composer.k(typographyLocal) as o1.p7_2).l
                    // The description is coloured with colour-scheme field s and uses typography
                    // field l.
                    o1.k7_2.b("Creates an isolated off-screen virtual display with a live preview thumbnail so background tasks stay out of your way. Keep OFF on 4 GB phones to save RAM.",
                            null, (composer.k(o1.e1_2.a) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, bodyStyle,
                            composer, 6, 0, 65530)
                    // This matches the text column, so the switch that follows is a child of the
                    // row.
                    composer.p(true)
                    val enabled = themeToggleState.value as Boolean
                    // The ViewModelSwitchHandler is stored with composer.a0 only when
                    // viewModelChanged is true or the slot read from composer.G() equals r1.l_2.a.
                    // Otherwise the stored handler is reused, so recomposing does not build a new
                    // lambda.
                    val viewModelChanged = composer.h(viewModel)
                    var onCheckedChange = composer.G()
                    if (viewModelChanged || onCheckedChange == r1.l_2.a) {
                        onCheckedChange = ViewModelSwitchHandler(viewModel, 0)
                        composer.a0(onCheckedChange)
                    }
                    androidx.compose.material3.a_2.a(enabled, onCheckedChange as c8.k_2<Boolean, n7.b0_2>, null, false, null,
                            composer, 0)
                    // This matches the row, so the optional preview below is a child of the outer
                    // column.
                    composer.p(true)

                    // Live thumbnail, only while a preview frame exists
                    val bitmap = previewBitmapState.value as Bitmap?
                    if (bitmap == null) {
                        // Each branch calls composer.Q with its own key and then
                        // composer.p(false), which keeps the null path and the image path apart.
                        // On null nothing else is drawn.
                        composer.Q(1173029373)
                        composer.p(false)
                    } else {
                        composer.Q(1173029374)
                        o1.k7_2.b("Live Background Window Preview", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                                (composer.k(typographyLocal) as o1.p7_2).o, composer, 6, 0, 65534)
                        // The Bitmap is wrapped by k2.f_2 and drawn full width at a height of
                        // 220f, with a content description.
                        ab.a_2.g(k2.f_2(bitmap), "Background Window Preview",
                                androidx.compose.foundation.layout.c_2.c(fillMaxWidth, 220f), composer, 432, 248)
                        composer.p(false)
                    }
                    // This matches the outer column opened at the start of this branch.
                    composer.p(true)
                }
                return unit
            }
        }
    }
}
