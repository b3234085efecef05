/*
 * Keeps a FlowEmitter in L$0 across a paused emit. invokeSuspend saves the incoming value in
 * result and calls emit once more with itself.
 */
package app.flow;

public final class EmitContinuation8 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation8(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only bit 31 is set, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
