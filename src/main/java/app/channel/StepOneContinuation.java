/*
 * Keeps a payload and result while DiscordChannel.handlePayload is suspended, then re-enters that
 * method with this object on resume.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepOneContinuation
        extends ContinuationImpl {
    public ac.r_2 payload;
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepOneContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with MIN_VALUE sets only the sign bit, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handlePayload(null, this);
    }
}
