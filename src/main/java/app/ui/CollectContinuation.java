/*
 * Resumption state for BufferedCollector.collect. invokeSuspend stores the resumed value and sets
 * the sign bit of stateBits to flag a resumption. It then calls collect again with a null
 * collector and this continuation, so it picks up where it stopped.
 */
package app.ui;

import app.flow.BufferedCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object value;
    public final BufferedCollector flow;
    public int stateBits;

    public CollectContinuation(BufferedCollector bufferedCollector, Continuation continuation) {
        super(continuation);
        this.flow = bufferedCollector;
    }

    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
