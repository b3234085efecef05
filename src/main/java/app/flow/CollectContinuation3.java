/*
 * Continuation that keeps a SourceFlow in L$0 during collect. On resume it puts the value into
 * result and calls collect again, handing over this frame.
 */
package app.flow;

public final class CollectContinuation3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation3(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Bit 31 is set and the remaining bits are kept, so label 2 turns into 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
