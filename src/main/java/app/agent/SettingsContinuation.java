/*
 * Resumes LocalModelRepository.removeLocalModelEntry on the owning repository after a suspension,
 * passing this object as the continuation.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LocalModelRepository this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the resume, so the saved label is reused.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.removeLocalModelEntry(null, this);
    }

    public SettingsContinuation(LocalModelRepository localModelRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = localModelRepository;
    }
}
