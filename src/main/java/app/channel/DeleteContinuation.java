/*
 * Keeps credentials, target and text while IrcChannel.sendMessage is suspended; it resumes
 * sendMessage, and nothing here deletes anything.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
    public Credentials credentials;
    public Object result;
    public int label;
    public String target;
    public String text;
    public final IrcChannel owner;

    public DeleteContinuation(IrcChannel ircChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ircChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, null, null, this);
    }
}
