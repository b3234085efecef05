/*
 * Holds the state ChannelManager.loadSession keeps across suspension: the target and text strings,
 * the ChatSession in use and a payload. On resume it calls loadSession with three null arguments
 * and this object.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionLoadContinuation extends ContinuationImpl {
    public String target;
    public String text;
    public Object result;
    public final ChannelManager owner;
    public int label;
    public ChatSession channel;
    public ac.r_2 payload;

    public SessionLoadContinuation(ChannelManager channelManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = channelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSession(null, null, null, this);
    }
}
