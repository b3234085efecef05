/*
 * Continuation frame for x_2.emit. Resuming stores the result and calls emit again with a null
 * value and this frame.
 */
package ib;

public final class w_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public w_2(x_2 collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.h = collector;
    }

    public Object g;
    public int i;
    public Object f;
    public final x_2 h;

    @Override
    public final Object invokeSuspend(Object result) {
        this.g = result;
        // sign bit marks the call as a resumption
        this.i |= Integer.MIN_VALUE;
        return this.h.emit(null, this);
    }
}
