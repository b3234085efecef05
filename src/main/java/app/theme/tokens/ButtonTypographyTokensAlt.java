/*
 * Holds the same button values as ButtonTypographyTokens except SPACING, which is 19 here instead
 * of 18.
 */
package app.theme.tokens;

public abstract class ButtonTypographyTokensAlt {

    public static final float HEIGHT;

    public static final float LEADING;

    public static final float TRAILING;

    public static final int ICON_SIZE = 18;

    public static final float HOVER_OPACITY = 0.12f;

    public static final int ICON_BOUNDS = 24;

    public static final float BORDER_WIDTH = (float) 1.0d;

    public static final int SPACING = 19;

    public static final TypographyKey TYPOGRAPHY = TypographyKey.LabelLarge;

    public static final int TEXT_SPACING = 18;

    public static final float DISABLED_OPACITY = 0.38f;

    public static final int MIN_WIDTH = 26;

    static {
        TRAILING = ElevationTokens.LEVEL_BASE;
        LEADING = ElevationTokens.LEVEL_RAISED;
        HEIGHT = (float) 32.0d;
    }
}
