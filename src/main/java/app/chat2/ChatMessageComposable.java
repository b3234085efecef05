/*
 * Two-argument composable callback that forwards its captured message, modifier, text, flag,
 * content and three k_2 callbacks to ChatMessageUiKt.MessageItem. The composer is taken from the
 * first argument. Both mode branches make the identical call, so mode does not change what is
 * drawn. The result is always kotlin.Unit.INSTANCE.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.ChatMessage;

import c8.k_2;
import c8.n_2;

import d2.q_2;

import r1.d_2;
import r1.o_2;

public final class ChatMessageComposable implements n_2 {
    public final int mode;
    public final k_2 onPrimary;

    public final ChatMessage message;

    public final q_2 modifier;

    public final int changedBits;
    public final n_2 content;

    public final k_2 onSecondary;

    public final k_2 onTertiary;

    public final String text;
    public final boolean flag;

    /**
     * The callbacks come in the order onPrimary, onSecondary, onTertiary, followed by changedBits
     * and then mode. MessageItem receives them in that same order.
     */
    public ChatMessageComposable(ChatMessage message, q_2 modifier, String text, boolean flag, n_2 content, k_2 onPrimary, k_2 onSecondary, k_2 onTertiary, int changedBits, int mode) {
        this.mode = mode;
        this.message = message;
        this.modifier = modifier;
        this.text = text;
        this.flag = flag;
        this.content = content;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.mode) {
            case 0:
                o_2 composer = (o_2) composerArg;
                ((Integer) changed).getClass();
                // Sets the low bit before d_2.V: changedBits 6 becomes 7, and 7 stays 7.
                int changedFlags = d_2.V(this.changedBits | 1);
                ChatMessageUiKt.MessageItem(this.message, this.modifier, this.text, this.flag, this.content, this.onPrimary, this.onSecondary, this.onTertiary, composer, changedFlags);
                break;
            default:
                o_2 itemComposer = (o_2) composerArg;
                ((Integer) changed).getClass();
                int itemChangedFlags = d_2.V(this.changedBits | 1);
                ChatMessageUiKt.MessageItem(this.message, this.modifier, this.text, this.flag, this.content, this.onPrimary, this.onSecondary, this.onTertiary, itemComposer, itemChangedFlags);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
