/*
 * Continuation frame for FlowEmitter.emit. On resume it records the value in result and re-enters
 * emit on the emitter held in L$0, passing this object.
 */
package app.flow;

public final class EmitContinuation9 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final streams.FlowEmitter L$0;

    public int label;

    public java.lang.Object result;

    public EmitContinuation9(streams.FlowEmitter flowEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.L$0 = flowEmitter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Applying the OR again changes nothing once the top bit is already set.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.emit(null, this);
    }
}
