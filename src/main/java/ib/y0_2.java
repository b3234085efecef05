/*
 * x0_2 chosen by kind: kind 0 ("Eagerly") returns a new m_2, and any other kind ("Lazily") returns
 * an l_2 built from the count with 2.
 */
package ib;

public final class y0_2 implements x0_2 {

    public final int a;

    public y0_2(int kind) {
        this.a = kind;
    }

    @Override
    public final i a(jb.a0_2 count) {
        switch (a) {
            case 0:
                {
                    v0_2 start = v0_2.START;
                    return new m_2();
                }
            // Every non-zero kind lands here, so kinds other than 0 and 1 also act and print as
            // Lazily.
            default:
                return new l_2(count, 2);
        }
    }

    @Override
    public final String toString() {
        switch (a) {
            case 0:
                return "SharingStarted.Eagerly";
            default:
                return "SharingStarted.Lazily";
        }
    }
}
