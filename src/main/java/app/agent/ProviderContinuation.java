/*
 * Resumes LocalModelRepository.putLocalModelEntry on the repository it belongs to, passing this
 * continuation, with both data arguments null.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LocalModelRepository this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label signals a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.putLocalModelEntry(null, null, this);
    }

    public ProviderContinuation(LocalModelRepository localModelRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = localModelRepository;
    }
}
