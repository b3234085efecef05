/*
 * Click handler that writes its fixed SpecialistAgent into a MutableFlagState and returns b0_2.a.
 * Both switch branches do the same write, so the variant does not change what happens.
 */
package app.agent.ui;

import ai.daldedor.mobileclaw.worker.SpecialistAgent;

import c8.ClickAction;

import n7.b0_2;

import r1.MutableFlagState;

public final class SelectAgentAction implements ClickAction {
    public final int variant;
    public final SpecialistAgent agent;
    public final MutableFlagState state;

    public SelectAgentAction(SpecialistAgent specialistAgent, MutableFlagState mutableFlagState, int i) {
        this.variant = i;
        this.agent = specialistAgent;
        this.state = mutableFlagState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                SpecialistAgent specialistAgent = this.agent;
                // Replaces whatever agent was stored before; clicking the same agent again writes
                // the same value once more.
                state.setValue(specialistAgent);
                return b0_2.a;
            default:
                SpecialistAgent specialistAgent2 = this.agent;
                state.setValue(specialistAgent2);
                return b0_2.a;
        }
    }
}
