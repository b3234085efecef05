/*
 * Zero-argument callable that passes the captured ConversationEntity to the callback at invoke
 * time. Mode 0 and every other mode do the same thing,
 * and Unit is returned.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.db.ConversationEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ConversationTitleAction implements Function0<kotlin.Unit> {
    public final int mode;
    public final Function1 callback;

    public final ConversationEntity entity;

    public ConversationTitleAction(Function1 callback, ConversationEntity entity, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.mode) {
            case 0:
                ConversationEntity conversationId = this.entity;
                this.callback.invoke(conversationId);
                return Unit.INSTANCE;
            default:
                ConversationEntity entityId = this.entity;
                this.callback.invoke(entityId);
                return Unit.INSTANCE;
        }
    }
}
