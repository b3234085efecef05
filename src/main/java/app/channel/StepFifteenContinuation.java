/*
 * Keeps a payload and text while DiscordChannel.sendRequest is suspended, then re-enters
 * sendRequest with null arguments on resume.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepFifteenContinuation extends ContinuationImpl {
    public Object result;
    public final DiscordChannel owner;
    public int label;
    public ac.r_2 payload;
    public String text;

    public StepFifteenContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 becomes 0x80000003 here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, this);
    }
}
