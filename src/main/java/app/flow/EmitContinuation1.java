/*
 * Continuation frame for FlowEmitter.emit. The emitter is kept in L$0, and each resume saves the
 * value in result and calls emit again with this object.
 */
package app.flow;

public final class EmitContinuation1 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation1(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE flips on the sign bit only, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
