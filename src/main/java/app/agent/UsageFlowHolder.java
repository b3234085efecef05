/*
 * Holds token usage that starts at zero counts and zero cost, exposed read-only through usageFlow.
 */
package app.agent;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class UsageFlowHolder {
    public final MutableStateFlow usageState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new TokenUsage(0, 0, 0, 0.0d));
    public final StateFlow usageFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.usageState);
}
