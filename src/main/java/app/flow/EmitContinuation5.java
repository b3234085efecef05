/*
 * Suspension state for FlowEmitter.emit. The emitter lives in L$0, and on resume the value is
 * saved in result before emit is called again with this object.
 */
package app.flow;

public final class EmitContinuation5 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation5(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only the sign bit is set, so label 0 turns into Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
