/*
 * Click handler that changes a MutableFlagState using one fixed String. Variants 0 and 2 toggle
 * that string in a Set held by the state, and every other variant, 1 or any other value,
 * overwrites the state with the string. Each branch returns b0_2.a.
 */
package app.agent.ui;

import java.util.Set;

import c8.ClickAction;

import n7.b0_2;

import r1.MutableFlagState;

import sets.SetUtils;

public final class SelectionToggleAction implements ClickAction {
    public final int variant;
    public final String value;
    public final MutableFlagState state;

    public SelectionToggleAction(String value, MutableFlagState state, int i) {
        this.variant = i;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Removes the value from the set if present, otherwise adds it.
                MutableFlagState mutableFlagState = this.state;
                // Variants 0 and 2 need the state to hold a Set, or the cast throws
                // ClassCastException. For example, {a, b} with value b becomes {a}, and {a} with
                // value b becomes {a, b}.
                Set set = (Set) mutableFlagState.getValue();
                String str = this.value;
                mutableFlagState.setValue(set.contains(str) ? SetUtils.minus((Set) mutableFlagState.getValue(), str) : SetUtils.plus((Set) mutableFlagState.getValue(), str));
                return b0_2.a;
            case 1:
                String str2 = this.value;
                // Here the state holds a String, and any earlier value is replaced.
                this.state.setValue(str2);
                return b0_2.a;
            case 2:
                MutableFlagState mutableFlagState2 = this.state;
                Set set2 = (Set) mutableFlagState2.getValue();
                String str3 = this.value;
                mutableFlagState2.setValue(set2.contains(str3) ? SetUtils.minus((Set) mutableFlagState2.getValue(), str3) : SetUtils.plus((Set) mutableFlagState2.getValue(), str3));
                return b0_2.a;
            default:
                String str4 = this.value;
                this.state.setValue(str4);
                return b0_2.a;
        }
    }
}
