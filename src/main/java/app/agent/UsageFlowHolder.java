/*
 * Holds token usage that starts at zero counts and zero cost, exposed read-only through usageFlow.
 */
package app.agent;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class UsageFlowHolder {
    public final MutableStateFlow usageState = ib.t0_2.c(new TokenUsage(0, 0, 0, 0.0d));
    public final StateFlow usageFlow = ib.t0_2.f(this.usageState);
}
