/*
 * Resume handle for a suspended IndexedDispatchFlow.collect call; it keeps no locals, only the
 * label and the resumed result.
 */
package app.agent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final IndexedDispatchFlow this$0;

    public FlowCollectContinuation(IndexedDispatchFlow indexedDispatchFlow, Continuation continuation) {
        super(continuation);
        this.this$0 = indexedDispatchFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, and collect is re-entered with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
