/*
 * Resumes LocalModelRepository.importCustomModel and, unlike the plain resume handles, processes
 * what it returns.
 */
package app.agent;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LocalModelRepository this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object importCustomModel = this.this$0.importCustomModel(null, this);
        // If the call suspends again, the suspension marker is passed up unchanged; any other
        // value is a finished result and is boxed as a kotlin.Result before returning.
        if (importCustomModel == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return importCustomModel;
        }
        return LocalModelRepository.boxResult(importCustomModel);
    }

    public SuspendResultContinuation(LocalModelRepository localModelRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = localModelRepository;
    }
}
