/*
 * Deferred call to ListsKt.DispatchScreen. The constructor captures the view model, view state,
 * modifier, store, four callbacks, the caller's flags and a mode, and invoke replays the call with
 * the composer it receives. Every mode value, including values outside 0 and 1, takes the same
 * path, so mode does not change the call that is made.
 */
package app.content;

import app.core.Unit;
import app.function.Function1;
import app.function.Function2;
import app.lists.ListsKt;
import app.runtime.Composer;
import app.runtime.ComposerKt;
import app.session.SessionViewModel;
import app.session.ViewState;
import app.ui.Modifier;
import app.ui.SessionStore;

public final class ScreenContentDispatcher implements Function2 {
    /**
     * Selects a switch branch in invoke; all of the branches behave alike.
     */
    public final int mode;
    public final SessionViewModel source;
    public final ViewState viewState;
    public final Modifier repository;
    public final SessionStore sessionStore;
    public final Function1 onAction;
    public final Function1 onDismiss;
    public final Function1 onConfirm;
    public final Function1 onCancel;
    /**
     * Changed flags supplied by the caller; invoke always ORs in bit 0 before passing them through
     * updateChangedFlags.
     */
    public final int flags;

    public ScreenContentDispatcher(SessionViewModel sessionViewModel, ViewState viewState, Modifier modifier, SessionStore sessionStore, Function1 onAction, Function1 onDismiss, Function1 onConfirm, Function1 onCancel, int flags, int mode) {
        this.flags = flags;
        this.mode = mode;
        this.source = sessionViewModel;
        this.viewState = viewState;
        this.repository = modifier;
        this.sessionStore = sessionStore;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Setting bit 0 makes the value passed to updateChangedFlags odd. For example,
                // flags 4 become 5 and flags 5 stay 5.
                int $dirty = ComposerKt.updateChangedFlags(this.flags | 1);
                // The arguments must follow DispatchScreen's parameter order, with composer and
                // flags last.
                ListsKt.DispatchScreen(this.source, this.viewState, this.repository, this.sessionStore, this.onAction, this.onDismiss, this.onConfirm, this.onCancel, composer, $dirty);
                break;
            case 1:
                Composer composer2 = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int $dirty2 = ComposerKt.updateChangedFlags(this.flags | 1);
                ListsKt.DispatchScreen(this.source, this.viewState, this.repository, this.sessionStore, this.onAction, this.onDismiss, this.onConfirm, this.onCancel, composer2, $dirty2);
                break;
            default:
                Composer composer3 = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int $dirty3 = ComposerKt.updateChangedFlags(this.flags | 1);
                ListsKt.DispatchScreen(this.source, this.viewState, this.repository, this.sessionStore, this.onAction, this.onDismiss, this.onConfirm, this.onCancel, composer3, $dirty3);
                break;
        }
        return Unit.INSTANCE;
    }
}
