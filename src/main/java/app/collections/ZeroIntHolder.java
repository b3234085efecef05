/*
 * Exposes ZERO, set to 0 in a static initializer that also constructs an IntKeyTable of 0 when the
 * class loads.
 */
package app.collections;

public abstract class ZeroIntHolder {
    public static final int ZERO;

    static {
        ZERO = 0;
        new IntKeyTable(0);
    }
}
