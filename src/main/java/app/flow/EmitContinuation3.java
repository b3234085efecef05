/*
 * Keeps a FlowEmitter in L$0 while emit is paused. On resume the value goes into result and emit
 * is called again with this continuation.
 */
package app.flow;

public final class EmitContinuation3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation3(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only the top bit is added, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
