/*
 * Composable body for a session screen. It skips when allowed; otherwise it remembers an effect
 * callback keyed on the session and the dialog navigator, registers it with observeEffect, and
 * then draws SessionScreen with the view model and a slot lambda that wraps the panel.
 */
package app.content;

import app.core.Unit;
import app.function.Function1;
import app.function.Function2;
import app.json.JsonKt;
import app.model.ViewModel;
import app.model.ViewModelBase;
import app.runtime.Composer;
import app.runtime.ComposerKt;
import app.runtime.EmptyState;
import app.session.Session;
import app.slot.ComposableLambdaKt;
import app.slot.SlotContent;
import app.state.StateHolder;

public final class ScreenContent implements Function2 {
    public final Session state;
    public final DialogNavigator settings;
    public final ViewModel viewModel;
    public final StateHolder stateHolder;
    public final StoreBackedContent panel;

    public ScreenContent(Session state, DialogNavigator settings, ViewModelBase viewModel, StateHolder stateHolder, StoreBackedContent panel) {
        this.state = state;
        this.settings = settings;
        this.viewModel = viewModel;
        this.stateHolder = stateHolder;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int changed = ((Number) changedValue).intValue();
        // Skipping needs the low two bits of changed to be exactly 2 and the composer to allow it.
        // For example, changed 6 (binary 110) qualifies, while changed 3 or 1 never does.
        if ((changed & 3) == 2 && composer.skipping()) {
            composer.skipToGroupEnd();
        } else {
            Session it = this.state;
            boolean changed2 = composer.changed(it) | composer.changed(this.settings);
            Object rememberedValue = composer.rememberedValue();
            // The callback is rebuilt when either key changed or nothing was remembered yet, so an
            // old callback never stays in place for a new session or navigator.
            if (changed2 || rememberedValue == EmptyState.Empty) {
                rememberedValue = new io.ktor.client.plugins.cache.a_2(this.stateHolder, it, this.settings, 4);
                composer.updateRememberedValue(rememberedValue);
            }

            ComposerKt.observeEffect(it, (Function1) rememberedValue, composer);
            SlotContent content2 = ComposableLambdaKt.composableLambda(-497631156, new SlotLambda(0, this.panel, it), composer);
            JsonKt.SessionScreen(it, this.viewModel, content2, composer, 384);
        }

        return Unit.INSTANCE;
    }
}
