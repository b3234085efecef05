/*
 * Sends one string taken from a ChatMessage to a callback, then collapses a menu through its state
 * object. Case index 0 sends the message content and any other index sends the message id.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.ChatMessage;

public final class MessageCopyAction implements c8.a_2 {
    public final int getCrashErrors;
    public final r1.t0_2 getMarginADAPT;
    public final c8.k_2 cachedTimeoutFlow;
    public final ChatMessage writeBits;

    public MessageCopyAction(c8.k_2 onValue, ChatMessage chatMessage, r1.t0_2 menuState, int caseIndex) {
        this.getCrashErrors = caseIndex;
        this.cachedTimeoutFlow = onValue;
        this.writeBits = chatMessage;
        this.getMarginADAPT = menuState;
    }

    @Override
    public final Object invoke() {
        switch (this.getCrashErrors) {
            case 0:
                String content = this.writeBits.getContent();
                this.cachedTimeoutFlow.invoke(content);
                // The menu is closed only after the callback returns, so a callback that throws
                // leaves it open.
                ChatMessageUiKt.setMenuExpanded(this.getMarginADAPT, false);
                break;
            default:
                String id = this.writeBits.getId();
                this.cachedTimeoutFlow.invoke(id);
                ChatMessageUiKt.setMenuExpanded(this.getMarginADAPT, false);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
