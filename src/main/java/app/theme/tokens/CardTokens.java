/*
 * Card sizes and TitleLarge title typography. HEIGHT, 64, is set in the static block right after a
 * read that initialises ElevationTokens.
 */
package app.theme.tokens;

public abstract class CardTokens {

    public static final float HEIGHT;
    public static final int ICON_SIZE = 18;

    public static final TypographyKey TITLE_TYPOGRAPHY = TypographyKey.TitleLarge;

    public static final int TITLE_SIZE = 18;

    public static final int MIN_WIDTH = 37;

    public static final int LINE_HEIGHT = 19;

    static {
        float level = ElevationTokens.LEVEL_BASE;
        HEIGHT = (float) 64.0d;
    }
}
