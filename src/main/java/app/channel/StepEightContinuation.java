/*
 * Continuation for MatrixChannel.fetchUpdates that holds only result and label; on resume it calls
 * fetchUpdates with a null first argument.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepEightContinuation
        extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrixChannel owner;

    public StepEightContinuation(MatrixChannel matrixChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = matrixChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchUpdates(null, this);
    }
}
