/*
 * Keeps the ChannelSettings being loaded while ChannelManager.loadSettings is suspended, then
 * re-enters loadSettings with a null argument and this object.
 */
package app.channel;

import t7.c_2;

public final class SettingsLoadContinuation
        extends c_2 {
    public Object result;
    public int label;
    public ChannelSettings settings;
    public final ChannelManager owner;

    public SettingsLoadContinuation(ChannelManager channelManager, c_2 continuation) {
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
