/*
 * Continuation frame for SourceFlow.collect. The flow lives in L$0, and on resume the incoming
 * value goes into result before collect runs again with this frame.
 */
package app.flow;

public final class CollectContinuation1 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation1(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE is idempotent, so a label that is already negative stays
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
