/*
 * Deferred call to ListsKt.ChatScreen. The object captures the view model, key, modifier, store,
 * options and five callbacks, and invoke replays them with whatever composer it is given.
 */
package app.content;

import app.core.Unit;
import app.function.Function1;
import app.function.Function2;
import app.lists.ListsKt;
import app.runtime.Composer;
import app.runtime.ComposerKt;
import app.session.SessionViewModel;
import app.ui.Modifier;
import app.ui.SessionStore;

import java.util.Map;

public final class ChatScreenContent implements Function2 {
    public final SessionViewModel source;
    public final Object key;
    public final Modifier repository;
    public final SessionStore sessionStore;
    public final Map options;
    public final Function1 onAction;
    public final Function1 onDismiss;
    public final Function1 onConfirm;
    public final Function1 onCancel;
    public final Function1 onSelect;

    public ChatScreenContent(SessionViewModel sessionViewModel, Object key, Modifier modifier, SessionStore sessionStore, Map options, Function1 onAction, Function1 onDismiss, Function1 onConfirm, Function1 onCancel, Function1 onSelect, int changed) {
        this.source = sessionViewModel;
        this.key = key;
        this.repository = modifier;
        this.sessionStore = sessionStore;
        this.options = options;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // The cast fails with ClassCastException unless a Composer is passed; changedValue must be
        // an Integer, not just any Number.
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).intValue();
        // The flags come from ComposerKt.updateChangedFlags(1) and do not depend on changedValue,
        // so every replay passes ChatScreen the same flags value.
        int $dirty = ComposerKt.updateChangedFlags(1);
        ListsKt.ChatScreen(this.source, this.key, this.repository, this.sessionStore, this.options, this.onAction, this.onDismiss, this.onConfirm, this.onCancel, this.onSelect, composer, $dirty);
        return Unit.INSTANCE;
    }
}
