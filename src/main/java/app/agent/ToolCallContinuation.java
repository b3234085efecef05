/*
 * Resume state for ClaudeApiClient.execute: it keeps the request, context, callbacks and a string
 * across a suspension, and when resumed it records the result and re-enters execute.
 */
package app.agent;

import ai.daldedor.mobileclaw.data.model.ClaudeRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ToolCallContinuation extends ContinuationImpl {
    public ClaudeRequest L$0;
    public AgentContext L$1;
    public c8.k_2 L$2;
    public Function0 L$3;
    public Function3 L$4;
    public String L$5;
    public Object result;
    public int label;
    public final ClaudeApiClient this$0;

    public ToolCallContinuation(ClaudeApiClient claudeApiClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = claudeApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label lets execute tell this resume apart from a fresh call; the inputs
        // come from the saved fields, not from the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(null, null, null, null, null, this);
    }
}
