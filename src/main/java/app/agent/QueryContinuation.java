/*
 * Keeps the list, string, listener and flag that ChatEngine.runQuery needs after suspending, and
 * resumes it with null arguments and this continuation.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class QueryContinuation extends ContinuationImpl {
    public List L$0;
    public String L$1;
    public kotlin.jvm.functions.Function1 L$2;
    public boolean Z$0;
    public Object result;
    public int label;
    public final ChatEngine this$0;

    public QueryContinuation(ChatEngine chatEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = chatEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A DownloadException from runQuery propagates straight out of the resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runQuery(null, null, null, null, this);
    }
}
