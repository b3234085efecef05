/*
 * Continuation frame for SkillRegistry.lookup. It keeps a name across suspension and on resume
 * re-enters lookup with null and this frame, returning what lookup returns.
 */
package scan;

public final class LookupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SkillRegistry registry;
    public int label;
    public Object result;
    public String name;

    public LookupContinuation(SkillRegistry skillRegistry, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.registry = skillRegistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.registry.lookup(null, this);
    }
}
