/*
 * Holds a FlowEmitter in L$0 while emit is suspended. invokeSuspend writes the incoming value to
 * result and re-enters emit with itself as continuation.
 */
package app.flow;

public final class EmitContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation2(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The lower 31 bits survive, so a label of 0 becomes Integer.MIN_VALUE and nothing else.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
