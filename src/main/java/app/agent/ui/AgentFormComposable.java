/*
 * Composable that calls AgentScreensKt.AgentScaffold with an agent, an enabled flag, three
 * ClickAction callbacks, two k_2 callbacks and an int, all captured at construction, then returns
 * b0_2.a.
 */
package app.agent.ui;

import ai.daldedor.mobileclaw.worker.SpecialistAgent;

import c8.ClickAction;
import c8.k_2;
import c8.n_2;

import n7.b0_2;

import r1.d_2;
import r1.o_2;

public final class AgentFormComposable implements n_2 {
    public final SpecialistAgent agent;
    public final boolean enabled;
    public final ClickAction onPrimary;
    public final ClickAction onSecondary;
    public final k_2 onValueChange;
    public final k_2 onDismiss;
    public final ClickAction onExtra;
    public final int flags;

    public AgentFormComposable(SpecialistAgent specialistAgent, boolean z2, ClickAction clickAction, ClickAction clickAction2, k_2 function1, k_2 function12, ClickAction clickAction3, int i) {
        this.agent = specialistAgent;
        this.enabled = z2;
        this.onPrimary = clickAction;
        this.onSecondary = clickAction2;
        this.onValueChange = function1;
        this.onDismiss = function12;
        this.onExtra = clickAction3;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        o_2 composer2 = (o_2) composer;
        ((Integer) changed).intValue();
        // The low bit is forced on before d_2.V is applied: flags 6 becomes 7, and flags 7 stays
        // 7.
        int changedBits = d_2.V(this.flags | 1);
        AgentScreensKt.AgentScaffold(this.agent, this.enabled, this.onPrimary, this.onSecondary, this.onValueChange, this.onDismiss, this.onExtra, composer2, changedBits);
        return b0_2.a;
    }
}
