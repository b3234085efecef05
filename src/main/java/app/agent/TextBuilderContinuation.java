/*
 * Resume state for ReplyDispatcher.dispatch: a list, a string and two StringBuilders are kept
 * across a suspension, and resuming calls dispatch with this continuation.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class TextBuilderContinuation extends ContinuationImpl {
    public List L$0;
    public String L$1;
    public StringBuilder L$2;
    public StringBuilder L$3;
    public Object result;
    public int label;
    public final ReplyDispatcher this$0;

    public TextBuilderContinuation(ReplyDispatcher replyDispatcher, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = replyDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this call to dispatch as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.dispatch(this);
    }
}
