/*
 * Click handler that rewrites a shared integer state according to the kind fixed at construction,
 * then returns Unit.INSTANCE.
 */
package app.onboarding;

import app.fn.ClickAction;

import kotlin.Unit;

import app.runtime.IntValueState;

public final class CounterAction implements ClickAction {
    public final int kind;
    public final IntValueState state;

    public CounterAction(int i, IntValueState state) {
        this.kind = i;
        this.state = state;
    }

    @Override // app.fn.ClickAction
    public final Object invoke() {
        // Kinds 0, 4 and 5 set the value to 1, and kinds 1 and 3 reset it to 0. Kind 2 and any
        // other number add one, so a value of 3 becomes 4.
        switch (this.kind) {
            case 0:
                this.state.setIntValue(1);
                return Unit.INSTANCE;
            case 1:
                this.state.setIntValue(0);
                return Unit.INSTANCE;
            case 2:
                this.state.setIntValue(this.state.getIntValue() + 1);
                return Unit.INSTANCE;
            case 3:
                this.state.setIntValue(0);
                return Unit.INSTANCE;
            case 4:
                this.state.setIntValue(1);
                return Unit.INSTANCE;
            case 5:
                this.state.setIntValue(1);
                return Unit.INSTANCE;
            default:
                this.state.setIntValue(this.state.getIntValue() + 1);
                return Unit.INSTANCE;
        }
    }
}
