/*
 * Wraps an upstream and, when collected, applies one operator chosen by kind: forwarding through a
 * ForwardingCollector, an onStart action, catch, retryWhen, a stop-early collector, combining an
 * array of flows, or value mapping. Kind, source and param0 are fixed at construction, and collect
 * casts them to the types that kind expects. A mismatched pairing therefore fails with
 * ClassCastException only at collection time.
 */
package app.flow

import app.collector.ForwardingCollector
import app.mapping.ValueMapper
import app.transform.CombineTransform
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlin.coroutines.coroutineContext

// Flow whose collection is selected by kind: source is the upstream, param0 the operator's argument
class KindFlow(val kind: Int, val source: Any?, val param0: Any?) : Flow<Any?> {

    /**
     * Always builds kind 1, so the action runs in onStart before the upstream emits anything.
     */
    constructor(action: SuspendAction, upstream: ib.l_2) : this(1, upstream, action)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (source as Flow<Any?>).collect(ForwardingCollector(1, collector, param0 as String))
            1 -> (source as Flow<Any?>).onStart { (param0 as SuspendAction).run() }.collect(collector)
            2 -> (source as Flow<Any?>)
                .catch(param0 as suspend FlowCollector<Any?>.(Throwable) -> Unit)
                .collect(collector)
            3 -> (source as Flow<Any?>)
                .retryWhen(param0 as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean)
                .collect(collector)
            4 -> {
                val ref = kotlin.jvm.internal.y_2(0)
                (source as jb.k_2).collect(ib.x_2(ref, collector, param0 as ib.c1_2))
            }
            5 -> {
                // The inner collector aborts with itself as owner; aborts owned by others propagate
                val inner = ForwardingCollector(2, param0 as ib.c1_2, collector)
                try {
                    (source as Flow<Any?>).collect(inner)
                } catch (e: jb.a_2) {
                    if (e.f !== inner) {
                        throw e
                    }
                    // Reaching here means the inner collector stopped collection itself;
                    // ensureActive rethrows if the coroutine was cancelled meanwhile, otherwise
                    // collection ends normally.
                    coroutineContext.ensureActive()
                }
            }
            // In this kind, source is an array of flows rather than a single flow.
            6 -> jb.c_2.a(
                ib.k0_2.f,
                ib.a0_2(null, param0 as CombineTransform),
                collector,
                source as Array<Flow<Any?>>
            )
            else -> (source as Flow<Any?>).collect(ForwardingCollector(10, collector, param0 as ValueMapper))
        }
    }
}
