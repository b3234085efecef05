/*
 * Keeps a FlowEmitter in L$0 while emit waits. invokeSuspend copies the resumed value into result
 * and calls emit again, passing itself.
 */
package app.flow;

public final class EmitContinuation6 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation6(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The lower bits are kept, so label 1 becomes 0x80000001 after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
