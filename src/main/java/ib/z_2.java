/*
 * Continuation frame for f1.d1_2.emit. It saves counters and an object across suspension, then
 * re-enters emit with a null value and this frame.
 */
package ib;

public final class z_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public z_2(f1.d1_2 collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.h = collector;
    }

    public final f1.d1_2 h;
    public Object f;
    public int g;
    public int j;
    public Object i;

    @Override
    public final Object invokeSuspend(Object result) {
        this.f = result;
        // sign bit marks the call as a resumption
        this.g |= Integer.MIN_VALUE;
        return this.h.emit(null, this);
    }
}
