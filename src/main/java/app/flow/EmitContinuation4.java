/*
 * Continuation frame for FlowEmitter.emit. It stores the resumed value in result and re-enters
 * emit on the emitter held in L$0, passing itself.
 */
package app.flow;

public final class EmitContinuation4 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation4(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Low bits survive the OR, so label 2 turns into 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
