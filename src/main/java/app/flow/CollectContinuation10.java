/*
 * Continuation for SourceFlow.collect with the flow kept in L$0. Each resume saves the value in
 * result and calls collect again, passing this frame.
 */
package app.flow;

public final class CollectContinuation10 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation10(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The low 31 bits survive, so label 3 turns into 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
