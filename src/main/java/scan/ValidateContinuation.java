/*
 * Continuation frame whose resume re-enters SkillRegistry.getCount with null and this frame. The
 * name and the last result are kept across suspension.
 */
package scan;

public final class ValidateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SkillRegistry registry;
    public int label;
    public Object result;
    public String name;

    public ValidateContinuation(SkillRegistry skillRegistry, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.registry = skillRegistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.registry.getCount(null, this);
    }
}
