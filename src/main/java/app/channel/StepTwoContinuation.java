/*
 * Resumes the static DiscordChannel.processEvents, passing the owning channel as its first
 * argument and this object as continuation.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepTwoContinuation
        extends ContinuationImpl {
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepTwoContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 changes: label 2 becomes 0x80000002, and the lower bits are left as they
        // were.
        this.label |= Integer.MIN_VALUE;
        return DiscordChannel.processEvents(this.owner, null, this);
    }
}
