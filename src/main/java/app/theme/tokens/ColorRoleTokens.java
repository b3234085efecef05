/*
 * Named colour roles, each a long copied from a ColorPalette tone at class initialisation. Three
 * roles are copied from other roles in this class instead.
 */
package app.theme.tokens;

public abstract class ColorRoleTokens {

    public static final long PRIMARY = ColorPalette.PRIMARY_TONE;

    public static final long ON_PRIMARY = ColorPalette.ON_PRIMARY_TONE;

    public static final long PRIMARY_CONTAINER = ColorPalette.PRIMARY_CONTAINER_TONE;

    public static final long ON_PRIMARY_CONTAINER = ColorPalette.ON_PRIMARY_CONTAINER_TONE;

    public static final long SECONDARY = ColorPalette.SECONDARY_TONE;

    public static final long ON_SECONDARY = ColorPalette.ON_SECONDARY_TONE;

    public static final long SECONDARY_CONTAINER = ColorPalette.SECONDARY_CONTAINER_TONE;

    public static final long ON_SECONDARY_CONTAINER = ColorPalette.ON_SECONDARY_CONTAINER_TONE;

    public static final long TERTIARY = ColorPalette.TERTIARY_TONE;

    public static final long ON_TERTIARY = ColorPalette.ON_TERTIARY_TONE;

    public static final long TERTIARY_CONTAINER = ColorPalette.TERTIARY_CONTAINER_TONE;

    public static final long ON_TERTIARY_CONTAINER = ColorPalette.ON_TERTIARY_CONTAINER_TONE;

    public static final long ERROR = ColorPalette.ERROR_TONE;

    /**
     * ERROR_CONTAINER copies SECONDARY_CONTAINER rather than an error tone. It stays below that
     * field so that SECONDARY_CONTAINER is already assigned when it is copied.
     */
    public static final long ERROR_CONTAINER = SECONDARY_CONTAINER;

    public static final long ON_ERROR = ColorPalette.ON_ERROR_TONE;

    public static final long ON_ERROR_CONTAINER = ColorPalette.ON_ERROR_CONTAINER_TONE;

    public static final long SURFACE = ColorPalette.SURFACE_TONE;

    public static final long SURFACE_VARIANT = ColorPalette.SURFACE_VARIANT_TONE;

    public static final long OUTLINE = ColorPalette.OUTLINE_TONE;

    public static final long OUTLINE_VARIANT = ColorPalette.OUTLINE_VARIANT_TONE;

    public static final long BACKGROUND = ColorPalette.BACKGROUND_TONE;

    public static final long ON_BACKGROUND = ColorPalette.ON_BACKGROUND_TONE;

    public static final long ON_SURFACE = ColorPalette.ON_SURFACE_TONE;

    public static final long ON_SURFACE_VARIANT = ColorPalette.ON_SURFACE_VARIANT_TONE;

    /**
     * SURFACE_BRIGHT takes PRIMARY, and INVERSE_SURFACE then takes SURFACE_BRIGHT, so all three
     * hold the same tone. This chain relies on the declaration order.
     */
    public static final long SURFACE_BRIGHT = PRIMARY;

    public static final long INVERSE_SURFACE = SURFACE_BRIGHT;
    public static final long INVERSE_ON_SURFACE = ColorPalette.INVERSE_ON_SURFACE_TONE;
    public static final long SCRIM = ColorPalette.SCRIM_TONE;
    public static final long SHADOW = ColorPalette.SHADOW_TONE;
    public static final long SURFACE_TINT = ColorPalette.SURFACE_TINT_TONE;
    /**
     * The state tones for disabled, hover, focus and pressed also come from the palette. PRESSED
     * shares its tone with ShapeCornerTokens.CORNER_07.
     */
    public static final long DISABLED = ColorPalette.DISABLED_TONE;
    public static final long DISABLED_CONTAINER = ColorPalette.DISABLED_CONTAINER_TONE;
    public static final long HOVER = ColorPalette.HOVER_TONE;
    public static final long FOCUS = ColorPalette.FOCUS_TONE;
    public static final long PRESSED = ColorPalette.PRESSED_TONE;
}
