/*
 * Frame that resumes SourceFlow.collect. The flow stays in L$0, and invokeSuspend writes the
 * incoming value to result before re-entering collect with itself.
 */
package app.flow;

public final class CollectContinuation9 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation9(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only the sign bit is added, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
