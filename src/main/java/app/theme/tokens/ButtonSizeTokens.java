/*
 * Five corner shapes built with CornerShapes.rounded at radii 28, 4, 16, 12 and 8, for SIZE_LARGE,
 * SIZE_SMALL, SIZE_MEDIUM, SIZE_XSMALL and SIZE_XXSMALL in that order.
 */
package app.theme.tokens;

import androidx.compose.foundation.shape.RoundedCornerShape;
import app.shape.CornerShapes;

public abstract class ButtonSizeTokens {
    public static final RoundedCornerShape SIZE_LARGE = CornerShapes.rounded(28.0f);
    public static final RoundedCornerShape SIZE_SMALL = CornerShapes.rounded(4.0f);
    public static final RoundedCornerShape SIZE_MEDIUM = CornerShapes.rounded(16.0f);
    public static final RoundedCornerShape SIZE_XSMALL = CornerShapes.rounded(12.0f);
    public static final RoundedCornerShape SIZE_XXSMALL = CornerShapes.rounded(8.0f);
}
