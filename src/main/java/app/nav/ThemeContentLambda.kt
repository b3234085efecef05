/*
 * Provides the activity's root content, chosen by index. Index 0 reads the stored theme and accent
 * names as Compose state and wraps AppContent in AppTheme with them. Any other index draws
 * AppContent with no theme wrapper.
 */
package app.nav

import ai.daldedor.mobileclaw.ui.MainActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.theme.AccentColor
import app.theme.AppTheme
import app.theme.ThemeMode

internal class ThemeContentLambda(
    private val activity: MainActivity,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        when (index) {
            0 -> {
                val prefs = activity.userPreferences
                // The initial values apply until the flows emit. After that, each emission
                // recomposes this block and the theme and accent are resolved again.
                val themeName by prefs.retryFlow.collectAsState("System")
                val accentName by prefs.onboardingFlow.collectAsState("Blue")
                // Unknown stored values fall back to the system theme and the blue accent.
                val themeMode =
                    ThemeMode.entries.find { it.label.equals(themeName, ignoreCase = true) }
                        ?: ThemeMode.SYSTEM
                // Matching ignores case, so a stored name that differs only in letter case still
                // selects the same entry.
                val accent =
                    AccentColor.entries.find { it.label.equals(accentName, ignoreCase = true) }
                        ?: AccentColor.BLUE

                AppTheme(themeMode = themeMode, accent = accent) {
                    AppContent(prefs = activity.userPreferences)
                }
            }
            else -> {
                // This branch reads no preferences, so theme changes do not recompose it.
                AppContent(prefs = activity.userPreferences)
            }
        }
    }
}
