/*
 * Keeps WebhookChannel.poll state across suspension: the mutex object, a timestamp and a
 * WebhookState. On resume it calls poll with a null first argument.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollContinuation extends ContinuationImpl {
    public Object result;
    public kotlinx.coroutines.sync.Mutex mutex;
    public long timestamp;
    public final WebhookChannel owner;
    public int label;
    public WebhookState state;

    public PollContinuation(WebhookChannel webhookChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = webhookChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.poll(null, this);
    }
}
