/*
 * The Material 3 typography keys that the token copies name, in the order of
 * androidx.compose.material3.tokens.TypographyKeyTokens (internal to material3).
 */
package app.theme.tokens;

public enum TypographyKey {
    BodyMedium,
    HeadlineSmall,
    LabelLarge,
    TitleLarge
}
