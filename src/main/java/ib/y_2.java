/*
 * Continuation frame for collect on an h.g_2 source. It keeps an f1.d1_2 across suspension and
 * re-enters collect with this frame on resume.
 */
package ib;

public final class y_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public y_2(h.g_2 source, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.h = source;
    }

    public Object f;
    public int g;

    public final h.g_2 h;
    public f1.d1_2 i;

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        // sign bit marks the call as a resumption
        this.g |= Integer.MIN_VALUE;
        return this.h.collect(null, this);
    }
}
