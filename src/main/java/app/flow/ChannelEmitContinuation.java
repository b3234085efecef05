/*
 * Resumes channelEmitter.emit; 0x80000000 equals Integer.MIN_VALUE, so label gets the same top-bit
 * mark as the other continuations here before emit(null, this) runs.
 */
package app.flow;

public final class ChannelEmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final f1.d1_2 channelEmitter;

    public ChannelEmitContinuation(f1.d1_2 channelEmitter, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.channelEmitter = channelEmitter;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= 0x80000000;
        return channelEmitter.emit(null, this);
    }
}
