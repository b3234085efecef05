/*
 * Continuation frame for a suspending call on s0_2. Its fields keep state across a suspension, and
 * resuming re-enters s0_2.l with this frame, which always reports suspension.
 */
package ib;

public final class r0_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public s0_2 f;
    public j_2 g;
    public u0_2 h;
    public fb.i1_2 i;
    public Object j;
    public int l;
    public final s0_2 k;

    public r0_2(s0_2 flow, kotlin.coroutines.Continuation completion) {
        super(completion);
        k = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        j = result;
        // sign bit marks the call as a resumption
        l |= Integer.MIN_VALUE;
        s0_2.l(k, null, this);
        return s7.a_2.COROUTINE_SUSPENDED;
    }
}
