/*
 * Holds the state of a suspended call to ClaudeApiClient.run. The numbered L$, I$, J$ and Z$
 * fields keep the locals that run needs across its suspension points. label marks which point to
 * resume at, and result carries the value delivered on resume.
 */
package app.agent;

import ai.daldedor.mobileclaw.data.model.ClaudeRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.Iterator;
import java.util.List;

public final class AgentRunContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public long J$0;
    public Object result;
    public int label;
    public ClaudeRequest L$0;
    public c8.k_2 L$1;
    public Function0 L$2;
    public Function3 L$3;
    public Boolean L$4;
    public String L$5;
    public String L$6;
    public Boolean L$7;
    public String L$8;
    public AgentContext L$9;
    public String L$10;
    public ClaudeRequest L$11;
    public Object L$12;
    public List L$13;
    public Object L$14;
    public Object L$15;
    public Iterator L$16;
    public AgentContext L$17;
    public String L$18;
    public boolean Z$0;
    public int I$2;
    public final ClaudeApiClient this$0;

    public AgentRunContinuation(ClaudeApiClient claudeApiClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = claudeApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this object as a resume in progress, so the
        // re-entered run reuses this state instead of starting afresh.
        this.label |= Integer.MIN_VALUE;
        // Every argument except this continuation is passed as null, because the inputs are kept
        // in the saved fields.
        return this.this$0.run(null, null, null, null, null, null, null, null, null, this);
    }
}
