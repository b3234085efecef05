/*
 * Renders one of twenty-two small UI pieces chosen by the selector f, with the captured values g
 * and h as that piece's inputs. invoke casts the composer argument and both captured values to the
 * types the chosen case expects. It then either delegates to another composable function or builds
 * the layout inline. Inline cases share one node-building sequence and one remember pattern: read
 * the composer slot, rebuild when an input changed or the slot still holds emptyValue, and write
 * the result back. Every case returns the unit value Unit.
 */
package k5

import a3.e0_2
import ai.daldedor.mobileclaw.ui.CrewRoute
import j8.f0_2
import app.chat2.h2_2
import app.chat2.x0_2
import m8.n4_2
import app.ui.compose.e1_2
import app.ui.compose.h5_2
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import app.ui.compose.u4
import app.ui.compose.w1_2
import app.ui.compose.w2_2
import app.ui.c1_2
import app.ui.d0_2
import app.ui.j0_2
import r1.t0_2
import z0.y0_2

/**
 * Several composable lambda bodies sharing one class: [f] selects the body,
 * [g] and [h] hold the values it captured.
 */
class k_2(
    @JvmField val f: Int,
    @JvmField val g: Any?,
    @JvmField val h: Any?,
) : c8.n_2 {

    // The second argument is ignored; the selector is the third.
    constructor(g: Any?, unused: Int, f: Int, h: Any?) : this(f, g, h)

    /**
     * Each case relies on f matching the runtime types of g, h and composerArg; a mismatch throws
     * ClassCastException from an as cast before anything is drawn. Cases 0, 1, 3, 7 to 12, 18 and
     * 20 delegate at once and ignore changedArg, passing a fixed value such as r1.d_2.V(1), V(7)
     * or V(9). The other cases read changedArg as an Int and may skip their body.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val kind = this.f
        // Sentinel compared by identity (===) with the composer slot value; a slot holding it
        // counts as empty, so every remember block below computes and stores its value on that
        // pass.
        val emptyValue = r1.l_2.a
        // Base modifier for every size, padding and spacer modifier here, and the node modifier
        // for each row and column except the last case, which adds scrolling on top.
        val modifier = d2.n_2.a
        val unit = Unit
        val secondValue = h
        val firstValue = g
        // Any f outside 0 to 20 falls to the else branch, so an out-of-range selector renders the
        // preview screen instead of failing.
        return when (kind) {
            0 -> {
                val items = firstValue as List<Any?>
                val others = secondValue as Collection<Any?>
                val composer = composerArg as r1.o_2
                k8.e_2.t(items, others, composer, r1.d_2.V(1))
                unit
            }
            1 -> {
                val stateHolder = firstValue as a2.e_2
                val content = secondValue as z1.a_2
                val composer = composerArg as r1.o_2
                n4_2.e(stateHolder, content, composer, r1.d_2.V(1))
                unit
            }
            2 -> {
                val tab = firstValue as l.a_2
                val title = secondValue as String
                val composer = composerArg as r1.o_2
                // Skip test used throughout: the case calls composer.L() and emits nothing only
                // when the low two bits of changedArg equal 2 and composer.x() returns true. For
                // example, 6 and 3 gives 2, so the case may skip; 7 and 3 gives 3, so it always
                // draws.
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The literal "Crew" replaces the title whenever tab.b equals CrewRoute. For
                    // example, a captured title "Team" on that route shows "Crew", and on any
                    // other route shows "Team".
                    k7_2.b(if (tab.b == CrewRoute) "Crew" else title, null, 0L, 0L, null,
                            null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                unit
            }
            3 -> {
                val onChange = firstValue as c8.k_2
                val itemModifier = secondValue as d2.q_2
                val composer = composerArg as r1.o_2
                x0_2.e(r1.d_2.V(1), onChange, itemModifier, composer)
                unit
            }
            4 -> {
                val items = firstValue as List<Any?>
                val onSelect = secondValue as c8.k_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The same 4f value feeds both the list modifier and the content padding, so
                    // changing it moves both together.
                    val spacing = 4f
                    val listModifier = androidx.compose.foundation.layout.b_2.j(modifier, 0.0f, spacing, 1)
                    val contentPadding = androidx.compose.foundation.layout.b_2.a(0.0f, spacing, 1)
                    // The non-short-circuit or makes both composer.h(items) and
                    // composer.f(onSelect) run on every pass. The lambda from m.i is rebuilt when
                    // either reports a change or on the first pass; otherwise the stored one is
                    // reused.
                    val argsChanged = composer.h(items) or composer.f(onSelect)
                    var remembered = composer.G()
                    if (argsChanged || remembered === emptyValue) {
                        remembered = m.i(items, onSelect, 1)
                        composer.a0(remembered)
                    }
                    a.a_2.b(listModifier, null, contentPadding, null, null, null, false, remembered as c8.k_2, composer, 390, 250)
                }
                unit
            }
            5 -> {
                val item = firstValue as kb.d_2
                val stateHolder = secondValue as w1_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Same remember pattern as case 4: the handler from bb.m_2(9, item,
                    // stateHolder) is rebuilt only when item or stateHolder reports a change, or
                    // while the slot is empty.
                    val argsChanged = composer.h(item) or composer.f(stateHolder)
                    var remembered = composer.G()
                    if (argsChanged || remembered === emptyValue) {
                        remembered = bb.m_2(9, item, stateHolder)
                        composer.a0(remembered)
                    }
                    h5_2.h(remembered as c8.a_2, null, false, null, x0_2.a_3, composer, 196608, 30)
                }
                unit
            }
            6 -> {
                val onFirstClick = firstValue as c8.a_2
                val onSecondClick = secondValue as c8.a_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Row node with two icon buttons.
                    val measurePolicy = y0_2.b(z0.i.a, d2.b_2.o, composer, 0)
                    // Shared node sequence, also used by cases 13, 14, 17 and the last case. It
                    // captures composer.P and the local map, then opens with composer.U(). It
                    // creates through nodeFactory when composer.O is true and otherwise calls
                    // composer.d0(). It then writes the measure policy, local map, key hash and
                    // modifier. The composer.p(true) at the end of the branch closes the node, so
                    // all children are emitted between these two calls.
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val nodeModifier = d2.a_2.c(modifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, measurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    // The key hash goes through l.k_2.k only when composer.O is true or the slot
                    // value differs from keyHash, so an unchanged hash is not written again.
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, nodeModifier, composer)
                    // Both buttons use the same 32f size modifier. They differ only in the
                    // handler, g or h, and in the icon content, x0_2.l_3 or x0_2.m_3.
                    val buttonSize = 32f
                    h5_2.h(onFirstClick, androidx.compose.foundation.layout.c_2.i(modifier, buttonSize), false, null, x0_2.l_3, composer, 196656,
                            28)
                    h5_2.h(onSecondClick, androidx.compose.foundation.layout.c_2.i(modifier, buttonSize), false, null, x0_2.m_3, composer, 196656,
                            28)
                    composer.p(true)
                }
                unit
            }
            7 -> {
                val onClick = firstValue as c8.a_2
                val itemState = secondValue as n.y_2
                val composer = composerArg as r1.o_2
                n.w_2.b(onClick, itemState, composer, r1.d_2.V(1))
                unit
            }
            8 -> {
                val onClick = firstValue as c8.a_2
                val content = secondValue as c8.t_2
                val composer = composerArg as r1.o_2
                n.w_2.c(onClick, content, composer, r1.d_2.V(7))
                unit
            }
            9 -> {
                val items = firstValue as List<Any?>
                val content = secondValue as c8.n_2
                val composer = composerArg as r1.o_2
                p.a_2.e(items, content, composer, r1.d_2.V(1))
                unit
            }
            10 -> {
                val firstText = firstValue as String
                val secondText = secondValue as String
                val composer = composerArg as r1.o_2
                p.a_2.d(firstText, secondText, composer, r1.d_2.V(7))
                unit
            }
            11 -> {
                val onClick = firstValue as c8.a_2
                val itemState = secondValue as q.c_2
                val composer = composerArg as r1.o_2
                q.a_2.a(onClick, itemState, composer, r1.d_2.V(1))
                unit
            }
            12 -> {
                val item = firstValue as c1_2
                val onClick = secondValue as c8.a_2
                val composer = composerArg as r1.o_2
                r.f_2.u(item, onClick, composer, r1.d_2.V(9))
                unit
            }
            13 -> {
                val option = firstValue as c.q_2
                val selectedId = secondValue as String
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val alignment = d2.b_2.p
                    // The row holds a 12f leading spacer and option.b as text. For the selected
                    // option only, it adds an 8f spacer and a 16f icon described as "Selected".
                    val measurePolicy = y0_2.b(z0.i.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val nodeModifier = d2.a_2.c(modifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, measurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, nodeModifier, composer)
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 12f), composer)
                    k7_2.b(option.b, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                    // Mark the option whose id matches the current selection.
                    if (option.a == selectedId) {
                        // Both arms open a group with their own integer through composer.Q and
                        // close it with composer.p(false), so the group shape is the same
                        // whichever arm runs. With option.a "a1" and selectedId "a1" the icon
                        // appears; any other id leaves only the empty group.
                        composer.Q(817226078)
                        z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 8f), composer)
                        val icon = f0_2.E()
                        // The icon tint is field a of the value read through composer.k(e1_2.a),
                        // the same source the icons in cases 14 and 19 use.
                        val tint = (composer.k(e1_2.a) as o1.c1_2).a
                        w2_2.b(icon, "Selected", androidx.compose.foundation.layout.c_2.i(modifier, 16f), tint, composer, 432, 0)
                        composer.p(false)
                    } else {
                        composer.Q(817737330)
                        composer.p(false)
                    }
                    composer.p(true)
                }
                unit
            }
            14 -> {
                val value = firstValue as String
                val state = secondValue as t0_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val alignment = d2.b_2.p
                    val measurePolicy = y0_2.b(z0.i.a, alignment, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val nodeModifier = d2.a_2.c(modifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, measurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, nodeModifier, composer)
                    // Show the check icon only when a value is set.
                    if (!value.isBlank()) {
                        composer.Q(-817332320)
                        val icon = f0_2.E()
                        val tint = (composer.k(e1_2.a) as o1.c1_2).a
                        w2_2.b(icon, "Configured", androidx.compose.foundation.layout.c_2.i(modifier, 18f), tint, composer, 432, 0)
                        composer.p(false)
                    } else {
                        composer.Q(-817071331)
                        composer.p(false)
                    }
                    // The click handler from m.c_2(state, 17) is rebuilt only when state reports a
                    // change or the slot is empty. The button content is built through z1.f_2.b
                    // from h2_2(state, 8) on each pass.
                    val stateChanged = composer.f(state)
                    var remembered = composer.G()
                    if (stateChanged || remembered === emptyValue) {
                        remembered = m.c_2(state, 17)
                        composer.a0(remembered)
                    }
                    h5_2.h(remembered as c8.a_2, null, false, null, z1.f_2.b(-861320472, h2_2(state, 8), composer), composer, 196608,
                            30)
                    composer.p(true)
                }
                unit
            }
            15 -> {
                val item = firstValue as d0_2
                val state = secondValue as t0_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Remember key is composer.h(item). The handler comes from bb.m_2(25, item,
                    // state), and the button content is r.f_2.r0.
                    val itemChanged = composer.h(item)
                    var remembered = composer.G()
                    if (itemChanged || remembered === emptyValue) {
                        remembered = bb.m_2(25, item, state)
                        composer.a0(remembered)
                    }
                    h5_2.h(remembered as c8.a_2, null, false, null, r.f_2.r0, composer, 196608, 30)
                }
                unit
            }
            16 -> {
                val firstState = firstValue as t0_2
                val secondState = secondValue as t0_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // No input is checked here: the handler from j0_2(firstState, secondState, 1)
                    // is created once, while the slot holds emptyValue, and reused on every later
                    // pass.
                    var remembered = composer.G()
                    if (remembered === emptyValue) {
                        remembered = j0_2(firstState, secondState, 1)
                        composer.a0(remembered)
                    }
                    h5_2.j(remembered as c8.a_2, null, false, null, null, null, r.f_2.k0, composer, 805306374, 510)
                }
                unit
            }
            17 -> {
                val provider = firstValue as c.s_2
                val modelIdState = secondValue as t0_2
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The column holds a hint line, a 12f spacer and a full-width text field.
                    val measurePolicy = z0.p_2.a(z0.i.c, d2.b_2.r, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val nodeModifier = d2.a_2.c(modifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, measurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, nodeModifier, composer)
                    // The hint places provider.g between two fixed phrases. It is drawn with style
                    // l from q7_2.a and color s from e1_2.a.
                    val hint = e0_2.q("Enter any model ID supported by ", provider.g,
                            ". Your existing API key will be used.")
                    val hintStyle = (composer.k(q7_2.a) as p7_2).l
                    k7_2.b(hint, null, (composer.k(e1_2.a) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, hintStyle, composer, 0,
                            0, 65530)
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.c(modifier, 12f), composer)
                    // The field shows modelIdState.value, which must be a String or the cast
                    // throws. Edits go to the callback from r.y_2(modelIdState, 9), which is
                    // stored on the first pass and never rebuilt here. The label comes from
                    // q.k_2(provider, 5).
                    val value = modelIdState.value as String
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    var remembered = composer.G()
                    if (remembered === emptyValue) {
                        remembered = r.y_2(modelIdState, 9)
                        composer.a0(remembered)
                    }
                    u4.a(value, remembered as c8.k_2, fillWidth, false, false, null, r.f_2.l0,
                            z1.f_2.b(326589689, q.k_2(provider, 5), composer), null, null, null, null, true, 0, 0, null,
                            null, composer, 14156208, 12582912, 8257336)
                    composer.p(true)
                }
                unit
            }
            18 -> {
                val item = firstValue as c1_2
                val text = secondValue as String
                val composer = composerArg as r1.o_2
                r.f_2.m(item, text, composer, r1.d_2.V(9))
                unit
            }
            19 -> {
                val icon = firstValue as p2.e_2
                val description = secondValue as String
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Icon sized 24f, tinted with field a from e1_2.a, using the captured
                    // description as its text.
                    val tint = (composer.k(e1_2.a) as o1.c1_2).a
                    w2_2.b(icon, description, androidx.compose.foundation.layout.c_2.i(modifier, 24f), tint, composer, 384, 0)
                }
                unit
            }
            20 -> {
                val item = firstValue as s.t_2
                val onClick = secondValue as c8.a_2
                val composer = composerArg as r1.o_2
                s.c_2.f(item, onClick, composer, r1.d_2.V(1))
                unit
            }
            else -> {
                // preview.d goes to s.c_2.c as the first child, and preview.c supplies the
                // warnings list; text is used only in the final block.
                val preview = firstValue as j.d_2
                val text = secondValue as String
                val composer = composerArg as r1.o_2
                if (((changedArg as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Scrollable column: content, optional warnings, then the text preview.
                    val scrollModifier = ad.j_2.Z(modifier, ad.j_2.O(composer))
                    val startArrangement = z0.i.a
                    // Children are separated by an 8f gap, and the column scrolls through ad.j_2.Z
                    // with the value from ad.j_2.O(composer).
                    val measurePolicy = z0.p_2.a(z0.f_2(8f), d2.b_2.r, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val nodeModifier = d2.a_2.c(scrollModifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, measurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, nodeModifier, composer)
                    val content = preview.d
                    val warnings = preview.c
                    s.c_2.c(content, composer, 0)
                    // The warnings block appears only for a non-empty list. It shows a "Warnings:"
                    // title, then one line per entry built from "- " and the warning, then a 4f
                    // spacer, all with color w. Two nested groups open here and are closed by the
                    // two composer.p(false) calls, the inner one right after the loop. Two
                    // warnings give three text lines.
                    if (!warnings.isEmpty()) {
                        composer.Q(72848129)
                        val titleStyle = (composer.k(q7_2.a) as p7_2).i
                        k7_2.b("Warnings:", null, (composer.k(e1_2.a) as o1.c1_2).w, 0L, null, null, 0L, 0L, 0, false, 0,
                                0, titleStyle, composer, 6, 0, 65530)
                        composer.Q(1526378202)
                        // This cast requires preview.c to be an ArrayList at runtime; any other
                        // list type throws ClassCastException here, even after isEmpty passed.
                        for (warning in warnings as ArrayList<String>) {
                            val line = e0_2.p("- ", warning)
                            val lineStyle = (composer.k(q7_2.a) as p7_2).l
                            k7_2.b(line, null, (composer.k(e1_2.a) as o1.c1_2).w, 0L, null, null, 0L, 0L, 0, false, 0, 0, lineStyle,
                                    composer, 0, 0, 65530)
                        }
                        composer.p(false)
                        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(modifier, 4f), composer)
                        composer.p(false)
                    } else {
                        composer.Q(73456442)
                        composer.p(false)
                    }
                    // The heading is drawn on every pass, after the optional warnings. h5_2.d then
                    // gets a color from h5_2.l using field r of e1_2.a, and content built from
                    // m.q_2(text, 4).
                    k7_2.b("Content preview:", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                            (composer.k(q7_2.a) as p7_2).i, composer, 6, 0, 65534)
                    h5_2.d(null, null, h5_2.l((composer.k(e1_2.a) as o1.c1_2).r, composer), null,
                            z1.f_2.b(554239098, m.q_2(text, 4), composer), composer, 196608, 27)
                    composer.p(true)
                }
                unit
            }
        }
    }
}
