/*
 * Suspension state for FlowEmitter.emit. The emitter is held in L$0, and invokeSuspend puts the
 * resumed value into result before calling emit again with this frame.
 */
package app.flow;

public final class EmitContinuation10 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation10(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit is added and the other bits are kept, so label 0 becomes exactly
        // Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
