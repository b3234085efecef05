/*
 * Slider token values: a value index of 1, integer sizes, and typography keys HeadlineSmall for
 * the value and BodyMedium for the label.
 */
package app.theme.tokens;

public abstract class SliderTokens {

    public static final int VALUE_INDEX = 1;
    public static final int LABEL_SIZE = 18;

    public static final TypographyKey VALUE_TYPOGRAPHY = TypographyKey.HeadlineSmall;
    public static final int TEXT_LINE_HEIGHT = 19;
    public static final TypographyKey LABEL_TYPOGRAPHY = TypographyKey.BodyMedium;

    public static final int TRACK_HEIGHT = 31;

    static {
        // initialises the elevation tokens together with this class
        float level = ElevationTokens.LEVEL_BASE;
    }
}
