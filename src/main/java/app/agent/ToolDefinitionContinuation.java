package app.agent;

import ai.daldedor.mobileclaw.data.model.ClaudeTool;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ToolDefinitionContinuation extends ContinuationImpl {
    public List L$0;
    public Set L$1;
    public String L$2;
    public AgentContext L$3;
    public k.e_2 L$4;
    public String L$5;
    public String L$6;
    public ClaudeTool L$7;
    public Iterator L$8;
    public int I$0;
    public boolean Z$0;
    public Object result;
    public int label;
    public final AgentOrchestrator this$0;

    public ToolDefinitionContinuation(AgentOrchestrator agentOrchestrator, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = agentOrchestrator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listTools(null, null, 0, false, this);
    }
}
