/*
 * Keeps a payload while DiscordChannel.postPayload is suspended. On resume it calls postPayload
 * with two null arguments and this object.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepSevenContinuation
        extends ContinuationImpl {
    public ac.r_2 payload;
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepSevenContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes 0x80000001 here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.postPayload(null, null, this);
    }
}
