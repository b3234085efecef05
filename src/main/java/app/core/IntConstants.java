/*
 * Holds one shared integer constant, zero, on a ConstantsBase subclass.
 */
package app.core;

public abstract class IntConstants extends ConstantsBase {
    public static final int ZERO = 0;
}
