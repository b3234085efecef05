/*
 * Material 3's elevation levels in dp, as androidx.compose.material3.tokens.ElevationTokens holds
 * them (internal to material3): LEVEL_BASE is its Level0, LEVEL_RAISED its Level1.
 */
package app.theme.tokens;

public final class ElevationTokens {
    public static final float LEVEL_BASE = 0.0f;
    public static final float LEVEL_RAISED = 1.0f;

    private ElevationTokens() {
    }
}
