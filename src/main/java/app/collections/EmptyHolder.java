/*
 * Holds one ObjectTable built with 0 at class load and shared by every reader of EMPTY_INSTANCE.
 */
package app.collections;

public abstract class EmptyHolder {
    public static final ObjectTable EMPTY_INSTANCE = new ObjectTable(0);
}
