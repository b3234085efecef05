/*
 * Resumes DiscordChannel.uploadBytes with null arguments, passing this object, which holds only
 * result and label.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepFiveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepFiveContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, label 0 becomes 0x80000000, that is -2147483648.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadBytes(null, null, null, this);
    }
}
