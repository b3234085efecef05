/*
 * Holds two shared y0_2 strategies, kinds 0 and 1. It also builds a d1_2 whose second value is
 * Long.MAX_VALUE.
 */
package ib;

public final class w0_2 {

    public static final y0_2 a = new y0_2(0);
    public static final y0_2 b = new y0_2(1);

    public static d1_2 a(int flags) {
        // bit 0 set selects a stop timeout of 0 instead of 5000
        long stopTimeout = (flags & 1) != 0 ? 0L : 5000L;
        return new d1_2(stopTimeout, Long.MAX_VALUE);
    }
}
