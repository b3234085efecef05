/*
 * Frame for resuming SourceFlow.collect. The flow stays in L$0, result receives the value given to
 * invokeSuspend, and collect runs again with this object.
 */
package app.flow;

public final class CollectContinuation6 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation6(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Repeating the OR has no further effect once the sign bit is set.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
