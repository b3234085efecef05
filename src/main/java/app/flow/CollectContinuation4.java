/*
 * Paused state of SourceFlow.collect. The flow is held in L$0, and invokeSuspend copies the
 * resumed value into result before re-entering collect with itself.
 */
package app.flow;

public final class CollectContinuation4 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation4(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // A label that already has the sign bit set is left unchanged by this OR.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
