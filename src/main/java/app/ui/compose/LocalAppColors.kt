/*
 * The app theme's extra colours (the theme area writes them whole). Only the message text colour
 * the chat screen reads stands here until then.
 */
package app.ui.compose

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

data class AppColors(val primaryText: Color)

val LocalAppColors = staticCompositionLocalOf { AppColors(Color(0xFF1C1B1F)) }
