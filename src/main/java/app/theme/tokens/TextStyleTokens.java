/*
 * Builds fifteen text styles, display, headline, title, body and label in large, medium and small,
 * once when the class is first used. Each style comes from one TextStyle.a call on the shared
 * BaseTextStyle.DEFAULT, fed with that role's size, weight, font, tracking and line height from
 * TypeScale. The fields are blank finals written only in the static block. Reading any one of them
 * runs the whole block, which initialises BaseTextStyle and TypeScale before any style exists.
 */
package app.theme.tokens;

import app.font.TypefaceFamily;

import app.text.TextStyle;

public abstract class TextStyleTokens {

    /**
     * Every field here must have a matching assignment in the static block, because a blank static
     * final that is left unassigned or assigned twice fails to compile.
     */
    public static final TextStyle DISPLAY_LARGE;

    public static final TextStyle DISPLAY_MEDIUM;

    public static final TextStyle DISPLAY_SMALL;

    public static final TextStyle HEADLINE_LARGE;

    public static final TextStyle HEADLINE_MEDIUM;

    public static final TextStyle HEADLINE_SMALL;

    public static final TextStyle TITLE_LARGE;

    public static final TextStyle TITLE_MEDIUM;

    public static final TextStyle TITLE_SMALL;

    public static final TextStyle BODY_LARGE;

    public static final TextStyle BODY_MEDIUM;

    public static final TextStyle BODY_SMALL;
    public static final TextStyle LABEL_LARGE;
    public static final TextStyle LABEL_MEDIUM;
    public static final TextStyle LABEL_SMALL;

    static {
        // All fifteen calls take this one base as their first argument, so BaseTextStyle.DEFAULT
        // is the common input to every role.
        TextStyle base = BaseTextStyle.DEFAULT;
        // The locals are fetched as font, line height and size, yet passed as size, weight, font,
        // tracking and line height. Only the call's argument positions matter.
        TypefaceFamily displayLargeFont = TypeScale.DISPLAY_LARGE_FONT;
        long displayLargeLineHeight = TypeScale.DISPLAY_LARGE_LINE_HEIGHT;
        long displayLargeSize = TypeScale.DISPLAY_LARGE_SIZE;
        // All fifteen calls share one argument layout: base, 0L, size, weight, font, tracking,
        // line height, null and 16645977. Only positions three to seven vary by role. Size and
        // line height are both long, so swapping them compiles silently and produces a different
        // style.
        TextStyle displayLarge = TextStyle.a(base, 0L, displayLargeSize, TypeScale.DISPLAY_LARGE_WEIGHT, displayLargeFont, TypeScale.DISPLAY_LARGE_TRACKING, displayLargeLineHeight, null, 16645977);
        DISPLAY_LARGE = displayLarge;
        TypefaceFamily displayMediumFont = TypeScale.DISPLAY_MEDIUM_FONT;
        long displayMediumLineHeight = TypeScale.DISPLAY_MEDIUM_LINE_HEIGHT;
        long displayMediumSize = TypeScale.DISPLAY_MEDIUM_SIZE;
        TextStyle displayMedium = TextStyle.a(base, 0L, displayMediumSize, TypeScale.DISPLAY_MEDIUM_WEIGHT, displayMediumFont, TypeScale.DISPLAY_MEDIUM_TRACKING, displayMediumLineHeight, null, 16645977);
        DISPLAY_MEDIUM = displayMedium;
        TypefaceFamily displaySmallFont = TypeScale.DISPLAY_SMALL_FONT;
        long displaySmallLineHeight = TypeScale.DISPLAY_SMALL_LINE_HEIGHT;
        long displaySmallSize = TypeScale.DISPLAY_SMALL_SIZE;
        TextStyle displaySmall = TextStyle.a(base, 0L, displaySmallSize, TypeScale.DISPLAY_SMALL_WEIGHT, displaySmallFont, TypeScale.DISPLAY_SMALL_TRACKING, displaySmallLineHeight, null, 16645977);
        DISPLAY_SMALL = displaySmall;
        // Headline styles repeat the display pattern with HEADLINE_ names, and each set of three
        // locals is used only by the call that follows it.
        TypefaceFamily headlineLargeFont = TypeScale.HEADLINE_LARGE_FONT;
        long headlineLargeLineHeight = TypeScale.HEADLINE_LARGE_LINE_HEIGHT;
        long headlineLargeSize = TypeScale.HEADLINE_LARGE_SIZE;
        TextStyle headlineLarge = TextStyle.a(base, 0L, headlineLargeSize, TypeScale.HEADLINE_LARGE_WEIGHT, headlineLargeFont, TypeScale.HEADLINE_LARGE_TRACKING, headlineLargeLineHeight, null, 16645977);
        HEADLINE_LARGE = headlineLarge;
        TypefaceFamily headlineMediumFont = TypeScale.HEADLINE_MEDIUM_FONT;
        long headlineMediumLineHeight = TypeScale.HEADLINE_MEDIUM_LINE_HEIGHT;
        long headlineMediumSize = TypeScale.HEADLINE_MEDIUM_SIZE;
        TextStyle headlineMedium = TextStyle.a(base, 0L, headlineMediumSize, TypeScale.HEADLINE_MEDIUM_WEIGHT, headlineMediumFont, TypeScale.HEADLINE_MEDIUM_TRACKING, headlineMediumLineHeight, null, 16645977);
        HEADLINE_MEDIUM = headlineMedium;
        TypefaceFamily headlineSmallFont = TypeScale.HEADLINE_SMALL_FONT;
        long headlineSmallLineHeight = TypeScale.HEADLINE_SMALL_LINE_HEIGHT;
        long headlineSmallSize = TypeScale.HEADLINE_SMALL_SIZE;
        TextStyle headlineSmall = TextStyle.a(base, 0L, headlineSmallSize, TypeScale.HEADLINE_SMALL_WEIGHT, headlineSmallFont, TypeScale.HEADLINE_SMALL_TRACKING, headlineSmallLineHeight, null, 16645977);
        HEADLINE_SMALL = headlineSmall;
        // Title styles follow the same pattern. A role added here needs its five TypeScale values
        // and a new field above.
        TypefaceFamily titleLargeFont = TypeScale.TITLE_LARGE_FONT;
        long titleLargeLineHeight = TypeScale.TITLE_LARGE_LINE_HEIGHT;
        long titleLargeSize = TypeScale.TITLE_LARGE_SIZE;
        TextStyle titleLarge = TextStyle.a(base, 0L, titleLargeSize, TypeScale.TITLE_LARGE_WEIGHT, titleLargeFont, TypeScale.TITLE_LARGE_TRACKING, titleLargeLineHeight, null, 16645977);
        TITLE_LARGE = titleLarge;
        TypefaceFamily titleMediumFont = TypeScale.TITLE_MEDIUM_FONT;
        long titleMediumLineHeight = TypeScale.TITLE_MEDIUM_LINE_HEIGHT;
        long titleMediumSize = TypeScale.TITLE_MEDIUM_SIZE;
        TextStyle titleMedium = TextStyle.a(base, 0L, titleMediumSize, TypeScale.TITLE_MEDIUM_WEIGHT, titleMediumFont, TypeScale.TITLE_MEDIUM_TRACKING, titleMediumLineHeight, null, 16645977);
        TITLE_MEDIUM = titleMedium;
        TypefaceFamily titleSmallFont = TypeScale.TITLE_SMALL_FONT;
        long titleSmallLineHeight = TypeScale.TITLE_SMALL_LINE_HEIGHT;
        long titleSmallSize = TypeScale.TITLE_SMALL_SIZE;
        TextStyle titleSmall = TextStyle.a(base, 0L, titleSmallSize, TypeScale.TITLE_SMALL_WEIGHT, titleSmallFont, TypeScale.TITLE_SMALL_TRACKING, titleSmallLineHeight, null, 16645977);
        TITLE_SMALL = titleSmall;
        // Body styles pass the same 0L and null as the other roles, so no role differs from
        // another in those positions.
        TypefaceFamily bodyLargeFont = TypeScale.BODY_LARGE_FONT;
        long bodyLargeLineHeight = TypeScale.BODY_LARGE_LINE_HEIGHT;
        long bodyLargeSize = TypeScale.BODY_LARGE_SIZE;
        TextStyle bodyLarge = TextStyle.a(base, 0L, bodyLargeSize, TypeScale.BODY_LARGE_WEIGHT, bodyLargeFont, TypeScale.BODY_LARGE_TRACKING, bodyLargeLineHeight, null, 16645977);
        BODY_LARGE = bodyLarge;
        TypefaceFamily bodyMediumFont = TypeScale.BODY_MEDIUM_FONT;
        long bodyMediumLineHeight = TypeScale.BODY_MEDIUM_LINE_HEIGHT;
        long bodyMediumSize = TypeScale.BODY_MEDIUM_SIZE;
        TextStyle bodyMedium = TextStyle.a(base, 0L, bodyMediumSize, TypeScale.BODY_MEDIUM_WEIGHT, bodyMediumFont, TypeScale.BODY_MEDIUM_TRACKING, bodyMediumLineHeight, null, 16645977);
        BODY_MEDIUM = bodyMedium;
        TypefaceFamily bodySmallFont = TypeScale.BODY_SMALL_FONT;
        long bodySmallLineHeight = TypeScale.BODY_SMALL_LINE_HEIGHT;
        long bodySmallSize = TypeScale.BODY_SMALL_SIZE;
        TextStyle bodySmall = TextStyle.a(base, 0L, bodySmallSize, TypeScale.BODY_SMALL_WEIGHT, bodySmallFont, TypeScale.BODY_SMALL_TRACKING, bodySmallLineHeight, null, 16645977);
        BODY_SMALL = bodySmall;
        // Label styles come last, but class initialisation runs the entire block, so even a first
        // read of LABEL_SMALL builds all fifteen styles.
        TypefaceFamily labelLargeFont = TypeScale.LABEL_LARGE_FONT;
        long labelLargeLineHeight = TypeScale.LABEL_LARGE_LINE_HEIGHT;
        long labelLargeSize = TypeScale.LABEL_LARGE_SIZE;
        TextStyle labelLarge = TextStyle.a(base, 0L, labelLargeSize, TypeScale.LABEL_LARGE_WEIGHT, labelLargeFont, TypeScale.LABEL_LARGE_TRACKING, labelLargeLineHeight, null, 16645977);
        LABEL_LARGE = labelLarge;
        TypefaceFamily labelMediumFont = TypeScale.LABEL_MEDIUM_FONT;
        long labelMediumLineHeight = TypeScale.LABEL_MEDIUM_LINE_HEIGHT;
        long labelMediumSize = TypeScale.LABEL_MEDIUM_SIZE;
        TextStyle labelMedium = TextStyle.a(base, 0L, labelMediumSize, TypeScale.LABEL_MEDIUM_WEIGHT, labelMediumFont, TypeScale.LABEL_MEDIUM_TRACKING, labelMediumLineHeight, null, 16645977);
        LABEL_MEDIUM = labelMedium;
        TypefaceFamily labelSmallFont = TypeScale.LABEL_SMALL_FONT;
        long labelSmallLineHeight = TypeScale.LABEL_SMALL_LINE_HEIGHT;
        long labelSmallSize = TypeScale.LABEL_SMALL_SIZE;
        TextStyle labelSmall = TextStyle.a(base, 0L, labelSmallSize, TypeScale.LABEL_SMALL_WEIGHT, labelSmallFont, TypeScale.LABEL_SMALL_TRACKING, labelSmallLineHeight, null, 16645977);
        // Nothing in the block reads the fields back, so the order of assignment between roles has
        // no effect on the results.
        LABEL_SMALL = labelSmall;
    }
}
