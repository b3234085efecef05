/*
 * The app's Material 3 theme: light, dark or following the system (ThemeMode), with the primary
 * colours taken from the chosen accent (AccentColor). Both are stored in the settings by their
 * label, which ThemeContentLambda matches back to an entry.
 */
package app.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

enum class ThemeMode(val label: String) {
    SYSTEM("System"),
    LIGHT("Light"),
    DARK("Dark"),
}

/** [light] is the primary colour on a light background, [dark] the one on a dark background. */
enum class AccentColor(val label: String, val light: Color, val dark: Color) {
    BLUE("Blue", Color(0xFF1E5BD8), Color(0xFFAFC6FF)),
    PURPLE("Purple", Color(0xFF6F43C0), Color(0xFFD3BBFF)),
    GREEN("Green", Color(0xFF2E7D32), Color(0xFF9AD79C)),
    ORANGE("Orange", Color(0xFFC25E00), Color(0xFFFFB77C)),
    RED("Red", Color(0xFFC62828), Color(0xFFFFB4AB)),
    TEAL("Teal", Color(0xFF00796B), Color(0xFF80CBC4)),
}

@Composable
fun AppTheme(themeMode: ThemeMode, accent: AccentColor, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val colorScheme = if (dark) darkColorScheme(primary = accent.dark) else lightColorScheme(primary = accent.light)
    val view = LocalView.current
    if (!view.isInEditMode) {
        // The status bar takes the accent: the dark theme's accent is pale, so it gets dark icons.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = dark
        }
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
