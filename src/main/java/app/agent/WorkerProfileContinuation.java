/*
 * Resume state for ChatEngine.runProfile, keeping a WorkerProfile, a long and five ints across a
 * suspension. On resume it records the result, flags label and calls runProfile with itself as the
 * only argument.
 */
package app.agent;

import ai.daldedor.mobileclaw.worker.WorkerProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerProfileContinuation extends ContinuationImpl {
    public WorkerProfile L$0;
    public long J$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object result;
    public int label;
    public final ChatEngine this$0;

    public WorkerProfileContinuation(ChatEngine chatEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = chatEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runProfile(this);
    }
}
