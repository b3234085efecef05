/*
 * Resume handle for ConversationSummarizer.summarize that keeps one list across the suspension and
 * re-enters summarize with a null list when resumed.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ListContinuation extends ContinuationImpl {
    public List L$0;
    public Object result;
    public int label;
    public final ConversationSummarizer this$0;

    public ListContinuation(ConversationSummarizer conversationSummarizer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = conversationSummarizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.summarize(null, this);
    }
}
