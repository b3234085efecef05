/*
 * Continuation frame for FlowEmitter.emit. It records the incoming value in result and re-enters
 * emit on the emitter in L$0 with this frame.
 */
package app.flow;

public final class EmitContinuation7 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation7(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Bit 31 is added and the rest stay put, so label 2 reads 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
