/*
 * Holds a SourceFlow in L$0 across a suspended collect. invokeSuspend puts the resumed value into
 * result and calls collect again with this frame.
 */
package app.flow;

public final class CollectContinuation5 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation5(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit is set and the other bits are kept, so label 1 reads 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
