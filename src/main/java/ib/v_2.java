/*
 * Continuation frame for collect on an h.g_2 source. Besides the resume result, it keeps a
 * Throwable, a long and counters across suspension.
 */
package ib;

public final class v_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public v_2(h.g_2 source, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.h = source;
    }

    public final h.g_2 h;

    public Object f;
    public int g;
    public int k;
    public j_2 i;
    public Throwable j;
    public long m;
    public int l;

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        // sign bit marks the call as a resumption
        this.g |= Integer.MIN_VALUE;
        return this.h.collect(null, this);
    }
}
