/*
 * Keeps the ib.j_2, k.e_2, string and map that AgentOrchestrator.register holds while suspended,
 * and resumes that static method with the orchestrator as its first argument.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Map;

public final class ToolRegistrationContinuation extends ContinuationImpl {
    public ib.j_2 L$0;
    public k.e_2 L$1;
    public String L$2;
    public Map L$3;
    public Object result;
    public int label;
    public final AgentOrchestrator this$0;

    public ToolRegistrationContinuation(AgentOrchestrator agentOrchestrator, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = agentOrchestrator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set so that register recognises a resume of this state.
        this.label |= Integer.MIN_VALUE;
        return AgentOrchestrator.register(this.this$0, null, null, null, null, this);
    }
}
