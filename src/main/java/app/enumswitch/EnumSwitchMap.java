/*
 * Builds, once at class load, a static int table sized to the number of q9.a_2 constants, for use
 * as switch case numbers. Each store sits in its own try, and slots never written stay 0.
 */
package app.enumswitch;

public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$q9$a_2;

    static {
        int[] mapping = new int[q9.a_2.values().length];
        try {
            m0.a_2 entry = q9.a_2.g;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            m0.a_2 entry = q9.a_2.g;
            mapping[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            m0.a_2 entry = q9.a_2.g;
            mapping[5] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$q9$a_2 = mapping;
    }
}
