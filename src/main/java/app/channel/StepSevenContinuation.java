/*
 * Keeps a payload while DiscordChannel.postPayload is suspended. On resume it calls postPayload
 * with two null arguments and this object.
 */
package app.channel;

import t7.c_2;

public final class StepSevenContinuation
        extends c_2 {
    public ac.r_2 payload;
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepSevenContinuation(DiscordChannel discordChannel, c_2 continuation) {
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
