/*
 * Click handler that writes a captured AiProvider into a MutableFlagState and returns Unit.INSTANCE.
 */
package app.onboarding;

import app.agent.AiProvider;

import app.fn.ClickAction;

import kotlin.Unit;

import app.runtime.MutableFlagState;

public final class SetValueAction implements ClickAction {
    public final int kind;
    public final MutableFlagState target;
    public final AiProvider value;

    public SetValueAction(AiProvider aiProvider, MutableFlagState mutableFlagState, int i) {
        this.kind = i;
        this.value = aiProvider;
        this.target = mutableFlagState;
    }

    @Override // app.fn.ClickAction
    public final Object invoke() {
        // Every kind, 0 or any other number, performs the same write of the captured provider, so
        // the kind value does not change the outcome.
        switch (this.kind) {
            case 0:
                this.target.setValue(this.value);
                return Unit.INSTANCE;
            default:
                this.target.setValue(this.value);
                return Unit.INSTANCE;
        }
    }
}
