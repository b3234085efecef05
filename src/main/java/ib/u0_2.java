/*
 * Slot that ties a collector to an s0_2. a claims it at the flow's current index n, and b frees it
 * and returns the continuations from v.
 */
package ib;

public final class u0_2 extends jb.d_2 {
    public fb.m_2 b;
    public long a = -1L;

    @Override
    public final boolean a(jb.b_2 owner) {
        s0_2 flow = (s0_2) owner;
        // A non-negative index means the slot is already held, so a second claim fails.
        if (this.a >= 0L) {
            return false;
        }
        long index = flow.n;
        if (index < flow.o) {
            flow.o = index;
        }
        this.a = index;
        return true;
    }

    @Override
    public final kotlin.coroutines.Continuation[] b(jb.b_2 owner) {
        s0_2 flow = (s0_2) owner;
        long index = this.a;
        this.a = -1L;
        this.b = null;
        return flow.v(index);
    }
}
