/*
 * Resumes SlackChannel.sendMessage with three nulls, holding nothing but result and label.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepFourteenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SlackChannel owner;

    public StepFourteenContinuation(SlackChannel slackChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = slackChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 0 becomes 0x80000000.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, null, null, this);
    }
}
