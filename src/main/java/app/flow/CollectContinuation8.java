/*
 * Holds a SourceFlow in L$0 while collect is suspended. On resume the value is put into result and
 * collect is called again with this continuation.
 */
package app.flow;

public final class CollectContinuation8 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.SourceFlow L$0;

    public int label;

    public java.lang.Object result;

    public CollectContinuation8(streams.SourceFlow sourceFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = sourceFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // A label that is already negative is left as it is by this OR.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.collect(null, this);
    }
}
