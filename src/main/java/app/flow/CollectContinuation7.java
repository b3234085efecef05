/*
 * Continuation for SourceFlow.collect that keeps the flow in L$0. Each resume records the incoming
 * value in result and re-enters collect with itself.
 */
package app.flow;

public final class CollectContinuation7 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation7(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only bit 31 changes, so a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
