/*
 * Resumes SlackChannel.sendRequest with two null arguments; it stores only result and label.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepThirteenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SlackChannel owner;

    public StepThirteenContinuation(SlackChannel slackChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = slackChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes 0x80000001 once the sign bit is set.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, this);
    }
}
