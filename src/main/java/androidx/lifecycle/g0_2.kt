/*
 * One suspend function object dispatches on f to one of many unrelated blocks, with h and i as the
 * captured operands and p1 as the value it is invoked with (a coroutine scope, producer scope,
 * flow collector or emitted value, depending on the branch). Every branch casts h, i and p1 to the
 * types it needs, so the f passed at construction must match those types or a ClassCastException
 * is thrown. No state is shared between branches, and each invocation runs exactly one of them.
 * Most branches return Unit. A few return whatever their collect call returns, and some never
 * return normally.
 */
package androidx.lifecycle

import ai.daldedor.mobileclaw.R
import ai.daldedor.mobileclaw.agent.AgentService
import ai.daldedor.mobileclaw.ui.MainActivity
import android.content.Intent
import android.util.Log
import android.view.View
import b3.b2_2
import b3.e2_2
import b3.i3_2
import b3.j2_2
import b3.m3_2
import b3.u1_2
import app.agent.LocalModelRepository
import app.agent.y1_2
import app.data.model.e1_2
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ui.compose.m2_2
import app.ui.compose.p2_2
import r1.m1

/** Several suspend blocks sharing one class; [f] selects the block that runs. */
class g0_2(val h: Any?, val i: Any?, val f: Int) : suspend (Any?) -> Any? {

    /**
     * Leaves h null, for branches that read only i and p1.
     */
    constructor(i: Any?, f: Int) : this(null, i, f)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? {
        // Any f not listed below, including a negative one, falls to the else branch.
        return when (f) {
            0 -> {
                // The block's own result is discarded and Unit is returned instead.
                val block = i as suspend CoroutineScope.() -> Any?
                block.invoke(p1 as CoroutineScope)
                Unit
            }

            1 -> {
                val scope = p1 as b2_2
                val owner = i as b3.y0_2
                // The continuation is never resumed, so this branch stays suspended until its
                // coroutine is cancelled; the handler built from scope and owner then runs.
                suspendCancellableCoroutine<Nothing> { continuation ->
                    val session = owner.g
                    val state = session.a
                    // state.a() runs before session.b is replaced with a new object built from the
                    // session and that same state.
                    state.a()
                    session.b.set(p3.c0_2(session, state))
                    continuation.invokeOnCancellation(b1.r0_2(4, scope, owner))
                }
            }

            2 -> {
                val recomposer = h as m1
                val view = i as View
                try {
                    // Suspends until flow r yields its first value matching the predicate; the
                    // finally block runs whether that happens or the coroutine is cancelled.
                    recomposer.r.first(ib.c1_2(2, null, 1))
                } finally {
                    // Drop the view's composition context once the recomposer is done with it
                    if (m3_2.b(view) === recomposer) {
                        view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                    }
                }
                Unit
            }

            3 -> {
                val flow = h as e1_2
                // Suspends until the flow completes, and returns whatever collect returns.
                flow.collect(i3_2(i as e2_2, 0))
            }

            4 -> {
                val agentRuntime = (h as AgentService).agentRuntime
                // Passes i as the input string, together with an empty list and an empty string,
                // then drains the resulting flow into one shared collector.
                val flow = agentRuntime.f(i as String, emptyList(), "")
                flow.collect(c.o_2.f)
                Unit
            }

            5 -> {
                (i as LocalModelRepository).deleteModel(h as String)
                Unit
            }

            6 -> {
                val store = (h as c.e2_2).a
                val key = (i as y1_2).f
                store.D(key)
                Unit
            }

            7 -> {
                val node: d2.p_2 = h as c1.g_2
                // Nothing happens unless node.r is true.
                if (node.r) {
                    // parent is null when node.f.r is false. Otherwise it is the lookup result,
                    // with c1.h_2(node) as the fallback when the lookup gives null.
                    val parent: c1.a_2? = if (!node.f.r) {
                        null
                    } else {
                        (a3.f_2.j(node, c1.g_2.u) as c1.a_2?) ?: c1.h_2(node)
                    }
                    if (parent != null) {
                        val coordinates = a3.f_2.u(node)
                        parent.k(coordinates, i as a1.q_2)
                    }
                }
                Unit
            }

            // Branches 8 and 9 call the same method and differ only in how i is cast.
            8 -> (h as k.e_2).b(i as LinkedHashMap<*, *>)

            9 -> (h as k.e_2).b(i as Map<*, *>)

            10 -> {
                x0.u1_2.d(h as u2.y_2, f1.v_2(i as j1.k0_2, 1))
                Unit
            }

            11 -> {
                val handler = h as f1.e1_2
                val source = i as y0.j_2
                // A fresh holder is created on every invocation, so runs never share it.
                val holder = r0.x_2()
                val events = source.a
                val collector = f1.d1_2(0, holder, handler)
                events.collect(collector)
            }

            12 -> {
                x0.l0_2.b(p1 as u2.y_2, g1.a_2(i as g1.c_2, null))
                Unit
            }

            13 -> {
                val target = h as g3.d_2
                val animation = target.e
                // Passes the negation of the current b to b(); for example, 0.3f becomes -0.3f.
                animation.b(0.0f - animation.b)
                // The flag is cleared before the Runnable in i runs, and the Runnable runs last.
                target.c.a.value = false
                (i as Runnable).run()
                Unit
            }

            14 -> {
                // Q is called on the object F derives from the current coroutine context, and this
                // happens before any requests are collected.
                r1.d_2.F(coroutineContext).Q(b2.p_2(1, h1.a_2.g))
                val requests = (h as h1.c_2).i()
                // When i() returns null, collection is skipped and the branch returns Unit.
                if (requests != null) {
                    requests.collect(i3_2(i as h1.p_2, 2))
                }
                Unit
            }

            15 -> {
                val cursor = i as h1.j_2
                val previousJob = h as Job?
                if (previousJob != null) {
                    // cancelAndJoin waits for the earlier loop's finally block to finish, so two
                    // loops never write the cursor alpha at once.
                    previousJob.cancelAndJoin()
                }
                // Blink: fully visible for 500 ms, hidden for 500 ms, hidden again when stopped
                try {
                    // The loop ends only through cancellation, so this branch never returns
                    // normally.
                    while (true) {
                        cursor.b.h(1.0f)
                        delay(500L)
                        cursor.b.h(0.0f)
                        delay(500L)
                    }
                } finally {
                    cursor.b.h(0.0f)
                }
            }

            16 -> j2_2.a(h as h1.q_2, i as h0_2)

            17 -> {
                // coroutineScope returns only after every child started by the block has
                // completed.
                coroutineScope(c.a1_2(p1 as u2.y_2, i as f1.m1, null, 1))
                Unit
            }

            18 -> {
                (i as jb.e_2<Any?>).f(p1 as ProducerScope<Any?>)
                Unit
            }

            19 -> {
                (i as jb.g_2<Any?, Any?>).j(p1 as FlowCollector<Any?>)
                Unit
            }

            20 -> {
                (i as FlowCollector<Any?>).emit(p1)
                Unit
            }

            21 -> {
                val connectorManager = (h as MainActivity).connectorManager
                // Both outcomes are only logged, success at debug and failure at error; the
                // failure is not rethrown.
                val result = connectorManager.e(i as Intent)
                result.fold(
                    onSuccess = { Log.d("MainActivity", "OAuth connected: $it") },
                    onFailure = { Log.e("MainActivity", "OAuth failed", it) }
                )
                Unit
            }

            22 -> {
                // If the coroutine is cancelled during this one-second wait, nothing is sent.
                delay(1000L)
                i6.w_2.d()
                    .a(
                        m6.h_2.a,
                        "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                    )
                val channel = i as ProducerScope<Any?>
                // trySend does not suspend, and its result is ignored, so a closed channel just
                // drops the value.
                channel.trySend(m6.b_2(7))
                Unit
            }

            23 -> {
                val owner = i as n1.p_2
                val scope = p1 as CoroutineScope
                val flow = owner.s.a()
                flow.collect(f1.d1_2(8, owner, scope))
                Unit
            }

            24 -> {
                val animatable = (h as a1.z_2).c as u0.c_2
                u0.c_2.c(animatable, 0.0f, i as u0.j_2)
                Unit
            }

            25 -> {
                val channel = p1 as ProducerScope<Any?>
                val controller = i as n6.b_2
                val listener = n6.a_2(controller, channel)
                val tracker = controller.a
                // Holding the lock on tracker.c keeps the listener set, the cached state and the
                // receiver registration consistent across concurrent callers.
                synchronized(tracker.c) {
                    // A listener that is already present is not added again and receives no
                    // callback.
                    if (tracker.d.add(listener)) {
                        // First listener: read the current state and start listening for broadcasts
                        if (tracker.d.size == 1) {
                            // tracker.b() is read only when the first listener arrives; later
                            // listeners get the cached tracker.e.
                            tracker.e = tracker.b()
                            i6.w_2.d()
                                .a(
                                    o6.e_2.a,
                                    tracker.javaClass.simpleName + ": initial state = " + tracker.e
                                )
                            i6.w_2.d()
                                .a(
                                    o6.d_2.a,
                                    tracker.javaClass.simpleName + ": registering receiver"
                                )
                            tracker.b.registerReceiver(tracker.f, tracker.a())
                        }
                        // Each newly added listener is given the current state immediately.
                        listener.a(tracker.e)
                    }
                }
                // Passes the channel, along with an object built from the controller and the
                // listener, to j6.y_2.c.
                j6.y_2.c(channel, bb.m_2(16, controller, listener))
                Unit
            }

            26 -> {
                x0.l0_2.b(p1 as u2.y_2, j1.v_2(i as u1_2, null, 1))
                Unit
            }

            27 -> {
                val target = h as p2_2
                val bounds = i as m2_2
                val a = bounds.a
                val b = bounds.b
                val d = bounds.d
                val c = bounds.c
                // c and d are crossed: target.c takes bounds.d and target.d takes bounds.c.
                // target.b() runs only after all four fields are set.
                target.a = a
                target.b = b
                target.c = d
                target.d = c
                target.b()
                Unit
            }

            28 -> {
                (h as p2_2).a(i as y0.h_2)
                Unit
            }

            else -> {
                // Reached for every f not matched above; p1 is cast here, where branch 10 uses h
                // instead.
                x0.u1_2.d(p1 as u2.y_2, j1.o0_2(1, i as () -> Unit))
                Unit
            }
        }
    }
}
