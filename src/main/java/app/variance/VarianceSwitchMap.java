/*
 * Builds an int table once, at class load, sized to the number of Variance constants, and stores
 * it in SWITCH_MAP for switch lookups.
 */
package app.variance;

import app.reflect.Variance;

public abstract class VarianceSwitchMap {
    public static final int[] SWITCH_MAP;

    // Maps variance ordinals to switch case numbers.
    static {
        // Because the array is sized from Variance.values(), the three writes below need at least
        // three constants.
        int[] ordinals = new int[Variance.values().length];
        try {
            Variance variance = Variance.INVARIANT;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        SWITCH_MAP = ordinals;
    }
}
