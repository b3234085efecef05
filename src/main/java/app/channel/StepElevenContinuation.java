/*
 * Continuation for SignalChannel.sendRequest that stores only result and label; on resume both
 * request arguments are null.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepElevenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SignalChannel owner;

    public StepElevenContinuation(SignalChannel signalChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = signalChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, this);
    }
}
