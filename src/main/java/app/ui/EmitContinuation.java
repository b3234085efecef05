/*
 * Resumption state for MergedEmitter.emit. invokeSuspend stores the resumed value and sets
 * stateBits' sign bit to flag a resumption. It then calls emit again with a null value and this
 * continuation, so it picks up where it stopped.
 */
package app.ui;

import app.flow.MergedEmitter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final MergedEmitter collector;
    public Object value;
    public int stateBits;

    public EmitContinuation(MergedEmitter mergedEmitter, Continuation continuation) {
        super(continuation);
        this.collector = mergedEmitter;
    }

    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
