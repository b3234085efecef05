/*
 * Continuation frame for l_2.collect. invokeSuspend ignores what collect returns and always
 * reports suspension to its caller.
 */
package ib;

public final class z0_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public z0_2(l_2 flow, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.h = flow;
    }

    public Object f;
    public int g;

    public final l_2 h;

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        // sign bit marks the call as a resumption
        this.g |= Integer.MIN_VALUE;
        this.h.collect(null, this);
        return s7.a_2.COROUTINE_SUSPENDED;
    }
}
