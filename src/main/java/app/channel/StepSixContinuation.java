/*
 * Suspension record for DiscordChannel.fetchUpdates that stores only result and label besides its
 * owner.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepSixContinuation
        extends ContinuationImpl {
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepSixContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 2 becomes 0x80000002 before the re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchUpdates(null, this);
    }
}
