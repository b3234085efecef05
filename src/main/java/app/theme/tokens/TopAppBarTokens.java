/*
 * Sets the top app bar typography key to LabelLarge after reading an ElevationTokens level.
 */
package app.theme.tokens;

public abstract class TopAppBarTokens {
    public static final TypographyKey TYPOGRAPHY;

    static {
        float level = ElevationTokens.LEVEL_BASE;
        TYPOGRAPHY = TypographyKey.LabelLarge;
    }
}
