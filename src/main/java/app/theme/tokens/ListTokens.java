/*
 * Maps list label and title weights onto the shared FontWeights constants.
 */
package app.theme.tokens;

import app.font.FontWeights;

public abstract class ListTokens {
    public static final FontWeights LABEL_WEIGHT = FontWeights.LABEL;
    public static final FontWeights TITLE_WEIGHT = FontWeights.TITLE;
}
