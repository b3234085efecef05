/*
 * Two-argument composable callback that passes its captured message, selected flag, text, select
 * callback, enabled flag, content and two further k_2 callbacks to ChatMessageUiKt.MessageBlock.
 * It uses the first argument as the composer and returns kotlin.Unit.INSTANCE.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.ChatMessage;

import c8.k_2;
import c8.n_2;

import r1.d_2;
import r1.o_2;

public final class ChatMessageBlock implements n_2 {
    public final ChatMessage message;
    public final boolean selected;

    public final String text;
    public final k_2 onSelect;

    public final boolean enabled;
    public final n_2 content;

    public final k_2 onPrimary;
    public final k_2 onSecondary;

    public final int changedBits;

    /**
     * The arguments arrive in MessageBlock's own parameter order, so invoke passes them straight
     * through.
     */
    public ChatMessageBlock(ChatMessage message, boolean selected, String text, k_2 onSelect, boolean enabled, n_2 content, k_2 onPrimary, k_2 onSecondary, int changedBits) {
        this.message = message;
        this.selected = selected;
        this.text = text;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.content = content;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        o_2 composer = (o_2) composerArg;
        ((Integer) changed).getClass();
        // The low bit is forced on: changedBits 4 gives d_2.V(5), and 5 also gives d_2.V(5).
        int changedFlags = d_2.V(this.changedBits | 1);
        ChatMessageUiKt.MessageBlock(this.message, this.selected, this.text, this.onSelect, this.enabled, this.content, this.onPrimary, this.onSecondary, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
