/*
 * Deferred call that re-runs OnboardingScreenKt.showNoteCard with the key name, provider, presence
 * flag, model and confirm handler it captured, taking only the composer from its caller.
 */
package app.onboarding;

import app.fn.ClickAction;

import app.fn.Function2;

import app.lang.Unit;

import app.runtime.Composer;
import app.runtime.ComposerKt;

public final class ConfirmDialogAction implements Function2 {
    public final String $keyName;
    public final String $model;
    public final ClickAction $onConfirm;
    public final boolean $present;
    public final String $provider;
    public final int $$changed;

    public ConfirmDialogAction(String keyName, String provider, boolean present, String model, ClickAction onConfirm, int changed) {
        this.$keyName = keyName;
        this.$provider = provider;
        this.$present = present;
        this.$model = model;
        this.$onConfirm = onConfirm;
        this.$$changed = changed;
    }

    @Override // app.fn.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is ignored. The stored changed flags get their low bit set, so 4
        // becomes 5, before they pass through ComposerKt.V.
        OnboardingScreenKt.showNoteCard(this.$keyName, this.$provider, this.$present, this.$model, this.$onConfirm, composer, ComposerKt.V(this.$$changed | 1));
        return Unit.a;
    }
}
