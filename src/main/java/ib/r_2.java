/*
 * Continuation frame for a suspending collect on an h.g_2 source. On resume it stores the result
 * and re-enters collect with this frame, passing null as the collector.
 */
package ib;

public final class r_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final h.g_2 h;

    public Object f;
    public int g;
    public j_2 i;
    public int k;
    public jb.v_2 j;

    public r_2(h.g_2 source, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.h = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        // sign bit marks the call as a resumption
        this.g |= Integer.MIN_VALUE;
        return this.h.collect(null, this);
    }
}
