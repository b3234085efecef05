/*
 * Click handler that resolves a human takeover on the owner's controller: variant 0 passes true to
 * resolveHumanTakeover, and every other variant passes false. Both branches return b0_2.a.
 */
package app.agent.ui;

import c8.ClickAction;

import n7.b0_2;

public final class HumanTakeoverAction implements ClickAction {
    public final int variant;
    public final AgentRepository owner;

    public HumanTakeoverAction(AgentRepository agentRepository, int i) {
        this.variant = i;
        this.owner = agentRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.owner.controller.resolveHumanTakeover(true);
                return b0_2.a;
            default:
                this.owner.controller.resolveHumanTakeover(false);
                return b0_2.a;
        }
    }
}
