/*
 * Click handler that collects the current values of seven MutableFlagState fields and submits them
 * in one function call. Variant 0 casts the source to SevenArgFunction and any other variant casts
 * it to EightArgFunction. Each variant reads the same fields as different types, so the states
 * passed in must match the variant. Every branch returns b0_2.a.
 */
package app.agent.ui;

import c8.ClickAction;
import c8.EightArgFunction;
import c8.SevenArgFunction;

import app.agent.AiProvider;

import app.ui.lambda.StringUtils;

import n7.AnyFunction;
import n7.b0_2;

import collections.CollectionUtils;

import r1.MutableFlagState;

public final class SubmitFormAction implements ClickAction {
    public final int variant;
    public final AnyFunction source;
    public final MutableFlagState nameState;
    public final MutableFlagState customNameState;
    public final MutableFlagState modelState;
    public final MutableFlagState enabledState;
    public final MutableFlagState keysState;
    public final MutableFlagState keyState;
    public final MutableFlagState routingState;

    public SubmitFormAction(AnyFunction anyFunction, MutableFlagState mutableFlagState, MutableFlagState mutableFlagState2, MutableFlagState mutableFlagState3, MutableFlagState mutableFlagState4, MutableFlagState mutableFlagState5, MutableFlagState mutableFlagState6, MutableFlagState mutableFlagState7, int i) {
        this.variant = i;
        this.source = anyFunction;
        this.nameState = mutableFlagState;
        this.customNameState = mutableFlagState2;
        this.modelState = mutableFlagState3;
        this.enabledState = mutableFlagState4;
        this.keysState = mutableFlagState5;
        this.keyState = mutableFlagState6;
        this.routingState = mutableFlagState7;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // The arguments go in this order: nameState as is, customNameState, modelState and
            // enabledState as Boolean, keysState only when enabledState is true, keyState only
            // when enabledState is true and not blank, and finally routingState copied to a list.
            // With enabledState false, both key arguments are null.
            case 0:
                // Blank optional fields are passed as null.
                ((SevenArgFunction) this.source).accept((String) this.nameState.getValue(), !StringUtils.isBlank((String) this.customNameState.getValue()) ? (String) this.customNameState.getValue() : null, (Boolean) this.modelState.getValue(), (Boolean) this.enabledState.getValue(), ((Boolean) this.enabledState.getValue()).booleanValue() ? (String) this.keysState.getValue() : null, (((Boolean) this.enabledState.getValue()).booleanValue() && !StringUtils.isBlank((String) this.keyState.getValue())) ? (String) this.keyState.getValue() : null, CollectionUtils.toList((Iterable) this.routingState.getValue()));
                return b0_2.a;
            default:
                // Blank fields fall back to the preceding field.
                EightArgFunction eightArgFunction = (EightArgFunction) this.source;
                // A blank nameState submits nothing. Otherwise a blank customNameState is replaced
                // by nameState, and a blank modelState by the stored customNameState value.
                // keysState becomes a list, routingState true sends a fixed AiProvider id while
                // false sends null, and the last argument is always null.
                if (!StringUtils.isBlank((String) this.nameState.getValue())) {
                    eightArgFunction.accept((String) this.nameState.getValue(), !StringUtils.isBlank((String) this.customNameState.getValue()) ? (String) this.customNameState.getValue() : (String) this.nameState.getValue(), !StringUtils.isBlank((String) this.modelState.getValue()) ? (String) this.modelState.getValue() : (String) this.customNameState.getValue(), (String) this.enabledState.getValue(), CollectionUtils.toList((Iterable) this.keysState.getValue()), (String) this.keyState.getValue(), ((Boolean) this.routingState.getValue()).booleanValue() ? AiProvider.LOCAL_GEMMA.id : null, null);
                }
                return b0_2.a;
        }
    }
}
