/*
 * Exposes EMPTY_INT as zero, set in a static initializer that also constructs an IntTable of 0
 * when the class loads.
 */
package app.collections;

public abstract class EmptyIntHolder {
    public static final int EMPTY_INT;

    static {
        EMPTY_INT = 0;
        new IntTable(0);
    }
}
