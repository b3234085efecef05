/*
 * Continuation frame for collect on an h.g_2 source. Resuming stores the result and calls collect
 * again with a null collector and this frame.
 */
package ib;

public final class s_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final h.g_2 h;

    public int g;
    public j_2 i;
    public int j;
    public Object f;

    public s_2(h.g_2 source, kotlin.coroutines.Continuation completion) {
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
