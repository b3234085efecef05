/*
 * String helpers and two row icons the settings and skills code call by these names.
 */
package app.ui.lambda

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

object StringUtils {
    @JvmStatic fun systemIcon(): ImageVector = Icons.Filled.Settings
    @JvmStatic fun aboutIcon(): ImageVector = Icons.Filled.Info
    @JvmStatic fun truncate(n: Int, s: String): String = s.take(n)
    @JvmStatic fun afterLast(s: String, delimiter: String, missing: String): String = s.substringAfterLast(delimiter, missing)
    @JvmStatic fun isBlank(s: String): Boolean = s.isBlank()
}
