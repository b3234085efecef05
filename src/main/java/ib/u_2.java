/*
 * Continuation frame for g_2.emit. On resume it saves the result and re-enters emit with a null
 * value and this frame.
 */
package ib;

public final class u_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public u_2(g_2 collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.g = collector;
    }

    public final g_2 g;
    public Object f;
    public int h;

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        // sign bit marks the call as a resumption
        this.h |= Integer.MIN_VALUE;
        return this.g.emit(null, this);
    }
}
