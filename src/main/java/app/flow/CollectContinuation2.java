/*
 * Keeps a SourceFlow in L$0 across a suspension of collect. invokeSuspend saves the resumed value
 * in result and calls collect once more, passing itself.
 */
package app.flow;

public final class CollectContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation2(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only bit 31 is set here; a label of 0 becomes exactly Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
