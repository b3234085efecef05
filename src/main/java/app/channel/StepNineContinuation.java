/*
 * Resumes the static MatrixChannel.loadItems, passing the owning channel explicitly, and keeps a
 * ChatMessageItems value across the pause.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepNineContinuation
        extends ContinuationImpl {
    public ChatMessageItems items;
    public Object result;
    public final MatrixChannel owner;
    public int label;

    public StepNineContinuation(MatrixChannel matrixChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = matrixChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The low bits are kept, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return MatrixChannel.loadItems(this.owner, null, this);
    }
}
