/*
 * Eighteen long tone values, each copied from a ColorPalette entry when the class initialises, so
 * the first access here also initialises ColorPalette.
 */
package app.theme.tokens;

public abstract class ShapeCornerTokens {
    /**
     * CORNER_01, 06, 10 to 13 and 15 to 18 use palette tones whose names start with CORNER, which
     * no other class in this document reads.
     */
    public static final long CORNER_01 = ColorPalette.CORNER_01_TONE;
    /**
     * CORNER_02, 03, 04, 05, 07, 08, 09 and 14 share palette tones with ColorRoleTokens
     * ON_SECONDARY, OUTLINE_VARIANT, SHADOW, PRIMARY_CONTAINER, PRESSED, ON_ERROR, ON_BACKGROUND
     * and SECONDARY_CONTAINER. Editing those palette entries therefore changes both classes.
     */
    public static final long CORNER_02 = ColorPalette.ON_SECONDARY_TONE;
    public static final long CORNER_03 = ColorPalette.OUTLINE_VARIANT_TONE;
    public static final long CORNER_04 = ColorPalette.SHADOW_TONE;
    public static final long CORNER_05 = ColorPalette.PRIMARY_CONTAINER_TONE;
    public static final long CORNER_06 = ColorPalette.CORNER_06_TONE;
    public static final long CORNER_07 = ColorPalette.PRESSED_TONE;
    public static final long CORNER_08 = ColorPalette.ON_ERROR_TONE;
    public static final long CORNER_09 = ColorPalette.ON_BACKGROUND_TONE;
    public static final long CORNER_10 = ColorPalette.CORNER_10_TONE;
    public static final long CORNER_11 = ColorPalette.CORNER_11_TONE;
    public static final long CORNER_12 = ColorPalette.CORNER_12_TONE;
    public static final long CORNER_13 = ColorPalette.CORNER_13_TONE;
    public static final long CORNER_14 = ColorPalette.SECONDARY_CONTAINER_TONE;
    public static final long CORNER_15 = ColorPalette.CORNER_15_TONE;
    public static final long CORNER_16 = ColorPalette.CORNER_16_TONE;
    public static final long CORNER_17 = ColorPalette.CORNER_17_TONE;
    public static final long CORNER_18 = ColorPalette.CORNER_18_TONE;

    static {
        // unused reads of the palette flag
        int toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
        toneFlag = ColorPalette.TONE_FLAG;
    }
}
