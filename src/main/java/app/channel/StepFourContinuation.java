/*
 * Preserves DiscordChannel.sendMessage state while it is paused: the three string arguments, an
 * iterator named chunks with its current chunk, and a counter. This lets the loop carry on after
 * resumption.
 */
package app.channel;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepFourContinuation extends ContinuationImpl {
    public String target;
    public String text;
    public String extra;
    public Iterator chunks;
    public String chunk;
    public int count;
    public Object result;
    public int label;
    public final DiscordChannel owner;

    public StepFourContinuation(DiscordChannel discordChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = discordChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR keeps the step bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, null, null, this);
    }
}
