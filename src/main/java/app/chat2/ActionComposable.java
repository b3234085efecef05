/*
 * Two-argument composable callback that renders ChatScreen.MessageActions from its captured text,
 * select callback, count, limit, three a_2 actions and modifier, using the first argument as the
 * composer. The flags passed on come from the constant 1 given to d_2.V, not from any captured
 * value.
 */
package app.chat2;

import c8.a_2;
import c8.k_2;
import c8.n_2;

import d2.q_2;

import r1.d_2;
import r1.o_2;

public final class ActionComposable implements n_2 {

    public final String text;
    public final k_2 onSelect;

    public final int count;
    public final int limit;
    public final a_2 onCopy;

    public final a_2 onShare;

    public final a_2 onDelete;
    public final q_2 modifier;

    public ActionComposable(String text, k_2 onSelect, int count, int limit, a_2 onCopy, a_2 onShare, a_2 onDelete, q_2 modifier, int changedBits) {
        this.text = text;
        this.onSelect = onSelect;
        this.count = count;
        this.limit = limit;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.onDelete = onDelete;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        o_2 composer = (o_2) composerArg;
        ((Integer) changed).getClass();
        int changedFlags = d_2.V(1);
        ChatScreen.MessageActions(this.text, this.onSelect, this.count, this.limit, this.onCopy, this.onShare, this.onDelete, this.modifier, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
