/*
 * Saved state for MatrixChannel.start, which takes only a continuation. Besides the owner, it
 * keeps a ChatMessageItems value and a second MatrixChannel reference.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepTwelveContinuation
        extends ContinuationImpl {
    public ChatMessageItems items;
    public MatrixChannel channel;
    public Object result;
    public final MatrixChannel owner;
    public int label;

    public StepTwelveContinuation(MatrixChannel matrixChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = matrixChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.start(this);
    }
}
