/*
 * Draws the label for an AiProvider and marks whether it has a key, in one of two layouts picked
 * by constructor argument order. Kind 0 gives a single text with a check-mark prefix. Kind 1 lays
 * out the name in a row, followed by a muted "(has key)" note when hasKey is true.
 */
package app.ui

import app.agent.AiProvider
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2

class StatusLabelContent private constructor(
    val kind: Int,
    val item: AiProvider,
    val hasKey: Boolean
) : Function2<Any?, Any?, Any?> {

    /**
     * Row layout: kind 1 is chosen when the provider comes first.
     */
    constructor(item: AiProvider, hasKey: Boolean) : this(1, item, hasKey)

    /**
     * Single-text layout: kind 0 is chosen when hasKey comes first.
     */
    constructor(hasKey: Boolean, item: AiProvider) : this(0, item, hasKey)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as r1.o_2
                // When changedArg masked with 3 equals 2 and composer.x() is true, only
                // composer.L() runs and no text is emitted.
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // With hasKey true, a provider named "Local" shows as "✓ Local"; otherwise
                    // only the bare name is shown.
                    k7_2.b(if (hasKey) "✓ ${item.name}" else item.name, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val verticalAlignment = d2.b_2.p
                    val rowPolicy = z0.y0_2.b(z0.i.a, verticalAlignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val modifier = d2.n_2.a
                    val materialized = d2.a_2.c(modifier, composer)
                    val factory = a3.j_2.b
                    // Opens the row that composer.p(true) closes. The factory, key-hash and
                    // modifier steps match those of the cards in CardContentLambda.
                    composer.U()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, rowPolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, materialized, composer)
                    k7_2.b(item.name, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                    // The note follows a gap built from 8f and uses style o with colour s. Both
                    // branches call composer.Q with a distinct key and then composer.p(false).
                    if (hasKey) {
                        composer.Q(1848769522)
                        z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 8f), composer)
                        val labelStyle = (composer.k(q7_2.a) as p7_2).o
                        k7_2.b("(has key)", null, (composer.k(o1.e1_2.a) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false,
                            0, 0, labelStyle, composer, 6, 0, 65530)
                        composer.p(false)
                    } else {
                        composer.Q(1849217348)
                        composer.p(false)
                    }
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
