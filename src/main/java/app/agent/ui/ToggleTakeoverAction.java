/*
 * Click handler that reads a MutableBooleanState, inverts it and launches an AgentSyncCoroutine
 * carrying the inverted value on the scope from q0_2.g(owner). Variant 0 passes 0 to the coroutine
 * and every other variant passes 1.
 */
package app.agent.ui;

import androidx.lifecycle.q0_2;

import app.ui.composables.BuildersKt2;

import c8.ClickAction;

import n7.b0_2;

import r1.MutableBooleanState;

public final class ToggleTakeoverAction implements ClickAction {
    public final int variant;
    public final AgentRepository owner;
    public final MutableBooleanState enabledState;

    public ToggleTakeoverAction(AgentRepository agentRepository, MutableBooleanState mutableBooleanState, int i) {
        this.variant = i;
        this.owner = agentRepository;
        this.enabledState = mutableBooleanState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Starts a coroutine that applies the inverted flag.
                boolean enabled = !((Boolean) this.enabledState.getValue()).booleanValue();
                AgentRepository owner = this.owner;
                BuildersKt2.launch(q0_2.g(owner), null, null, new AgentSyncCoroutine(owner, enabled, null, 0), 3);
                return b0_2.a;
            default:
                boolean enabled2 = !((Boolean) this.enabledState.getValue()).booleanValue();
                AgentRepository owner2 = this.owner;
                BuildersKt2.launch(q0_2.g(owner2), null, null, new AgentSyncCoroutine(owner2, enabled2, null, 1), 3);
                return b0_2.a;
        }
    }
}
