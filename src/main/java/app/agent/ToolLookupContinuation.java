/*
 * Suspension state for AgentOrchestrator.lookup, holding the seven objects and one flag it needs
 * after resuming; invokeSuspend records the result and calls lookup again with nulls.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Map;

public final class ToolLookupContinuation extends ContinuationImpl {
    public ib.j_2 L$0;
    public k.j1_2 L$1;
    public k.e_2 L$2;
    public String L$3;
    public Map L$4;
    public fb.s_2 L$5;
    public k.j1_2 L$6;
    public boolean Z$0;
    public Object result;
    public int label;
    public final AgentOrchestrator this$0;

    public ToolLookupContinuation(AgentOrchestrator agentOrchestrator, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = agentOrchestrator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The flagged label tells lookup to continue from the saved point.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.lookup(null, null, null, null, null, this);
    }
}
