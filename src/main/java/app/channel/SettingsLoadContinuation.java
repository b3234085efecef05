/*
 * Keeps the ChannelSettings being loaded while ChannelManager.loadSettings is suspended, then
 * re-enters loadSettings with a null argument and this object.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsLoadContinuation
        extends ContinuationImpl {
    public Object result;
    public int label;
    public ChannelSettings settings;
    public final ChannelManager owner;

    public SettingsLoadContinuation(ChannelManager channelManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = channelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSettings(null, this);
    }
}
