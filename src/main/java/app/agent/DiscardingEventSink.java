/*
 * Collects agent events and discards them, so a flow can run for its side effects alone; the
 * single shared INSTANCE serves every caller.
 */
package app.agent;

import ai.daldedor.mobileclaw.data.model.AgentEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * FlowCollector that drops every agent event it receives.
 */
public final class DiscardingEventSink implements FlowCollector {

    public static final DiscardingEventSink INSTANCE = new DiscardingEventSink();

    /**
     * Accepts an agent event and immediately drops it.
     */
    @Override
    public Object emit(Object value, Continuation continuation) {
        // A value that is not an AgentEvent fails this cast with ClassCastException.
        AgentEvent event = (AgentEvent) value;
        return Unit.INSTANCE;
    }
}
