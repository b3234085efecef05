/*
 * Chip size constants, with HEIGHT a float of 40 and the rest integers, plus a static read of the
 * default corner shape.
 */
package app.theme.tokens;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public abstract class ChipTokens {
    public static final int ICON_SIZE = 26;
    public static final int TEXT_SIZE = 18;
    public static final int PADDING = 10;
    public static final float HEIGHT = (float) 40.0d;
    public static final int TEXT_WIDTH = 18;
    public static final int TEXT_HEIGHT = 19;

    static {
        // reads the shared shape so its holder is initialised with this class
        RoundedCornerShape defaultShape = RoundedCornerShapeKt.getCircleShape();
    }
}
