/*
 * Zero-argument callable that passes the captured ConversationEntity's id to the callback, reading
 * it at invoke time rather than at construction. Mode 0 and every other mode do the same thing,
 * and b0_2.a is returned.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.db.ConversationEntity;

import c8.a_2;
import c8.k_2;

import n7.b0_2;

public final class ConversationTitleAction implements a_2 {
    public final int mode;
    public final k_2 callback;

    public final ConversationEntity entity;

    public ConversationTitleAction(k_2 callback, ConversationEntity entity, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                String conversationId = this.entity.id;
                this.callback.invoke(conversationId);
                return b0_2.a;
            default:
                String entityId = this.entity.id;
                this.callback.invoke(entityId);
                return b0_2.a;
        }
    }
}
