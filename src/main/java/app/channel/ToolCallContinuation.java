/*
 * Saves ChannelManager.handleToolCall state across suspension: a name, text, the ChannelSettings
 * and ChatSession in use, and a results list alongside an items list. On resume it re-enters
 * handleToolCall with a null first argument.
 */
package app.channel;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ToolCallContinuation
        extends ContinuationImpl {
    public String name;
    public ChannelSettings settings;
    public Object result;
    public int label;
    public final ChannelManager owner;
    public ArrayList results;
    public List items;
    public ChatSession session;
    public String text;

    public ToolCallContinuation(ChannelManager channelManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = channelManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleToolCall(null, this);
    }
}
