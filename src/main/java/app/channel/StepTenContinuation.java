/*
 * Suspension state for MatrixChannel.sendMessage; only result and label are kept, and on resume it
 * passes three nulls and this object.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepTenContinuation
        extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrixChannel owner;

    public StepTenContinuation(MatrixChannel matrixChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = matrixChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, null, null, this);
    }
}
