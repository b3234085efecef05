/*
 * Holds a single index constant of zero for checkbox tokens.
 */
package app.theme.tokens;

public abstract class CheckboxTokens {

    public static final int INDEX = 0;

    static {
        // initialises the elevation tokens together with this class
        float level = ElevationTokens.LEVEL_BASE;
    }
}
