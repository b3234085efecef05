/*
 * Holds ChannelManager.syncModels locals across suspension: a session map, a spec and two boolean
 * flags. On resume it re-enters syncModels with null inputs.
 */
package app.channel;

import java.util.LinkedHashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModelSyncContinuation
        extends ContinuationImpl {
    public int label;
    public Object result;
    public boolean changed;
    public final ChannelManager owner;
    public boolean pending;
    public LinkedHashMap session;
    public k.e_2 spec;

    public ModelSyncContinuation(ChannelManager channelManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = channelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Bit 31 is set without clearing the lower bits, so label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncModels(null, null, this);
    }
}
