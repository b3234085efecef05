/*
 * Implements a single two-argument function whose behaviour is picked by switchId, with one shared
 * captured value cast to whatever type the chosen branch needs. Branch 0 searches for delimiters,
 * branch 1 forwards to the URL parser, and branch 2 folds coroutine context elements while
 * checking the flow emission rule. Every other branch treats p1 as the composer and p2 as an Int
 * flag word, then either emits UI nodes or forwards to another composable. The casts are
 * unchecked, so a call site must pair each switchId with the matching captured type and argument
 * types, or a ClassCastException is thrown.
 */
package app.ui.lambda

import a3.e0_2
import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.worker.WorkerProfile
import androidx.compose.ui.text.font.FontWeight
import app.agent.i0_2
import app.agent.y1_2
import app.ui.composables.h1_2
import app.ui.composables.i1_2
import app.ui.composables.q1_2
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserKt
import app.chat2.g1_2
import app.chat2.v0_2
import app.chat2.v1_2
import app.chat2.w1_2
import app.chat2.x0_2
import app.ui.compose.c1_2
import app.ui.compose.d5_2
import app.ui.compose.e1_2
import app.ui.compose.k7_2
import app.ui.compose.o6_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import app.ui.compose.w2_2
import app.ui.d0_2
import z0.y0_2

/**
 * Two-argument lambda shared by several call sites: [switchId] selects the body to run and
 * [captured] is the value that body closes over.
 */
class ComposeLambda(@JvmField val captured: Any?, @JvmField val switchId: Int) : kotlin.Function2<Any?, Any?, Any?> {

    /**
     * arity is accepted and then dropped; only captured and switchId are stored, and the argument
     * order differs from the primary constructor.
     */
    constructor(arity: Int, switchId: Int, captured: Any?) : this(captured, switchId)

    /**
     * Any switchId outside 0 to 17, negative values included, runs the final else branch and casts
     * captured to s.g_2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Read on every call, but only branch 6 and the else branch use it, as the start of each
        // modifier chain.
        val baseModifier = d2.n_2.a
        return when (switchId) {
            0 -> {
                val delimiters = captured as CharArray
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                // The final false argument is passed through unchanged; q_2.C0 searches from
                // startIndex for any character in delimiters.
                val index = q_2.C0(sequence, delimiters, startIndex, false)
                // A negative index means no match and yields null; otherwise the found index and
                // the fixed value 1 go into n7.l_2.
                if (index >= 0) n7.l_2(index, 1) else null
            }
            // Forwards captured as the URLBuilder, p1 as the String and p2 as the List, returning
            // whatever URLParserKt.a returns.
            1 -> URLParserKt.a(captured as URLBuilder, p1 as String, p2 as List<*>)
            2 -> {
                // Used as a fold step: p1 is the running count and p2 is one context element,
                // looked up by its key in collector.g.
                val collector = captured as jb.v_2
                var count = p1 as Int
                val element = p2 as r7.f_2
                val key = element.key
                val collectElement = collector.g.get(key)
                // Only the element stored under h1_2.f gets the job-ancestry check; every other
                // key is compared by identity alone.
                if (key === h1_2.f) {
                    val collectJob = collectElement as i1_2?
                    var job = element as i1_2?
                    var emissionParent: i1_2? = null
                    // Walk up through scope coroutines until the collecting job or a non-scope job is reached
                    while (job != null) {
                        // A job that is not kb.q_2 stops the climb at once, so only kb.q_2 jobs
                        // are looked through on the way up.
                        if (job === collectJob || job !is kb.q_2) {
                            emissionParent = job
                            break
                        }
                        // If q1_2.g holds no parent handle, job becomes null and the loop ends
                        // with emissionParent still null.
                        val parentHandle = q1_2.g.get(job) as fb.p_2?
                        job = parentHandle?.parent
                    }
                    // A null emissionParent together with a null collectJob passes the check; a
                    // null on only one side throws.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // Even when the check passes, the count only grows if the collector had a job
                    // recorded under this key.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Int.MIN_VALUE marks a mismatch that later increments cannot hide. For
                    // example, after one mismatch and two matches the result is Int.MIN_VALUE + 2,
                    // which is still negative.
                    count = Int.MIN_VALUE
                } else {
                    // A non-job element that is the identical instance held by the collector
                    // counts as one match.
                    count++
                }
                count
            }
            3 -> {
                val composer = p1 as r1.o_2
                // Like branches 4, 5, 11 and 17, this calls another function with captured, the
                // composer and the value r1.d_2.V(1); p2 is ignored.
                k8.e_2.r(captured as k5.p_2, composer, r1.d_2.V(1))
                Unit
            }
            4 -> {
                val composer = p1 as r1.o_2
                x0_2.a(captured as v0_2, composer, r1.d_2.V(1))
                Unit
            }
            5 -> {
                val composer = p1 as r1.o_2
                g1_2.b(captured as w1_2, composer, r1.d_2.V(1))
                Unit
            }
            6 -> {
                val message = captured as ChatMessage
                val composer = p1 as r1.o_2
                // Skip test: when the low two bits of p2 equal 2 and composer.x() is true,
                // composer.L() replaces the whole body. For example, p2 = 6 gives 6 and 3 = 2.
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The outer node gets 12f of padding on the shared base modifier, and its
                    // measure policy comes from z0.p_2.a.
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(baseModifier, 12f)
                    val columnMeasurePolicy = z0.p_2.a(z0.i.c, d2.b_2.r, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d2.a_2.c(paddedModifier, composer)
                    val nodeFactory = a3.j_2.b
                    // Each node follows the same order: U(), then create through nodeFactory when
                    // composer.O is true or reuse with d0(), then set the measure policy, locals,
                    // key hash and modifier.
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnMeasurePolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setCompositeKeyHash = a3.j_2.g
                    // The key hash is written only for a new node or when the value read by
                    // composer.G() differs from the current composer.P.
                    if (composer.O || composer.G() != columnKeyHash) {
                        l.k_2.k(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnModifier, composer)
                    val centerVertically = d2.b_2.p
                    val spacing = 6f
                    // The inner node spaces its children 6f apart and uses the vertical alignment
                    // d2.b_2.p. The flag 54 is passed through unchanged.
                    val rowMeasurePolicy = y0_2.b(z0.f_2(spacing), centerVertically, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = d2.a_2.c(baseModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowMeasurePolicy, composer)
                    r1.d_2.R(setLocals, rowLocals, composer)
                    if (composer.O || composer.G() != rowKeyHash) {
                        l.k_2.k(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    val icon = s_2.D()
                    val iconModifier = androidx.compose.foundation.layout.c_2.i(baseModifier, 16f)
                    val colorSchemeLocal = e1_2.a
                    // The icon gets "System" as its second argument and a 16f size modifier, and
                    // is coloured with field m of the colour scheme read through e1_2.a.
                    w2_2.b(icon, "System", iconModifier, (composer.k(colorSchemeLocal) as c1_2).m, composer, 432, 0)
                    val labelStyle = (composer.k(q7_2.a) as p7_2).n
                    val fontWeight = FontWeight.SemiBold
                    k7_2.b("System", null, (composer.k(colorSchemeLocal) as c1_2).m, 0L, fontWeight, null, 0L, 0L, 0, false, 0, 0, labelStyle, composer,
                        196614, 0, 65498)
                    // The first p(true) closes the inner node, so the spacer and content below
                    // become children of the outer node.
                    composer.p(true)
                    // Adds a 6f gap between the header and the message body, the same value used
                    // between the icon and the label.
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.c(baseModifier, spacing), composer)
                    // Renders message.content using colour fields m and a, both read from the same
                    // composition local.
                    v1_2.b(message.content, (composer.k(colorSchemeLocal) as c1_2).m, (composer.k(colorSchemeLocal) as c1_2).a, composer, 0)
                    // The second p(true) closes the outer node; removing either close would leave
                    // the node tree unbalanced.
                    composer.p(true)
                }
                Unit
            }
            7 -> {
                val item = captured as o.n_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Branches 7, 8, 9, 13 and 14 differ only in which string field is passed to
                    // k7_2.b. The flag 131070 and the zero and null arguments are the same for all
                    // of them.
                    k7_2.b(item.f, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                Unit
            }
            8 -> {
                val item = captured as t.d_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(item.g, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                Unit
            }
            9 -> {
                val item = captured as t.b_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(item.g, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                Unit
            }
            10 -> {
                val selection = captured as r1.x0_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Exactly one option is selected only when selection.g() is 0 or 1; any other
                    // value leaves both unselected.
                    val firstSelected = selection.g() == 0
                    // Each click handler is cached in the composer's slots: G() reads the slot,
                    // and if it holds the empty marker, a new q.d_2 is built and stored with a0().
                    // This lets recompositions reuse the same handler object.
                    var firstOnClick = composer.G()
                    val emptySlot = r1.l_2.a
                    if (firstOnClick === emptySlot) {
                        // Codes 3 and 5 tell the two q.d_2 handlers apart, and both close over the
                        // same selection.
                        firstOnClick = q.d_2(3, selection)
                        composer.a0(firstOnClick)
                    }
                    o6_2.b(firstSelected, firstOnClick as c8.a_2, null, false, r.f_2.z, r.f_2.A, 0L, 0L, composer, 221232)
                    // This second G() reads the next slot, so the two slot reads must stay in this
                    // order.
                    val secondSelected = selection.g() == 1
                    var secondOnClick = composer.G()
                    if (secondOnClick === emptySlot) {
                        secondOnClick = q.d_2(5, selection)
                        composer.a0(secondOnClick)
                    }
                    o6_2.b(secondSelected, secondOnClick as c8.a_2, null, false, r.f_2.B, r.f_2.C, 0L, 0L, composer, 221232)
                }
                Unit
            }
            11 -> {
                val composer = p1 as r1.o_2
                r.f_2.l(captured as i0_2, composer, r1.d_2.V(1))
                Unit
            }
            12 -> {
                val item = captured as d0_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Unlike the plain text branches, this one passes FontWeight.Medium as the fifth
                    // argument and uses different flag words, 196608 and 131038.
                    k7_2.b(item.a.g, null, 0L, 0L, FontWeight.Medium, null, 0L, 0L, 0, false, 0, 0, null, composer, 196608, 0,
                        131038)
                }
                Unit
            }
            13 -> {
                val item = captured as y1_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(item.g, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                Unit
            }
            14 -> {
                val profile = captured as WorkerProfile
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(profile.displayName, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0,
                        0, 131070)
                }
                Unit
            }
            15 -> {
                val state = captured as s.f_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The text is built by e0_2.q from the literal prefix, state.a and the literal
                    // suffix, and no other arguments are set.
                    k7_2.b(e0_2.q("Skill '", state.a, "' installed and enabled."), null, 0L, 0L, null, null, 0L, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070)
                }
                Unit
            }
            16 -> {
                val state = captured as s.e_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(state.a, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                Unit
            }
            17 -> {
                val composer = p1 as r1.o_2
                s.c_2.c(captured as j.c_2, composer, r1.d_2.V(1))
                Unit
            }
            else -> {
                val state = captured as s.g_2
                val composer = p1 as r1.o_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val centerVertically = d2.b_2.p
                    val startArrangement = z0.i.a
                    // The row spaces its children 16f apart. startArrangement is read but never
                    // passed to anything.
                    val rowMeasurePolicy = y0_2.b(z0.f_2(16f), centerVertically, composer, 54)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val rowModifier = d2.a_2.c(baseModifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, rowMeasurePolicy, composer)
                    r1.d_2.R(a3.j_2.e, locals, composer)
                    val setCompositeKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setCompositeKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, rowModifier, composer)
                    // A 24f-sized modifier goes to d5_2.a with all other arguments left at their
                    // defaults. The flags 6 and 30 are passed through unchanged.
                    d5_2.a(androidx.compose.foundation.layout.c_2.i(baseModifier, 24f), 0L, 0.0f, 0L, 0, composer, 6, 30)
                    k7_2.b(e0_2.q("Saving skill '", state.a, "'..."), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                    // Closes the single row node opened above, the only node this branch opens.
                    composer.p(true)
                }
                Unit
            }
        }
    }
}
