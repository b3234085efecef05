/*
 * Material 3 Text and Icon under the obfuscated names the Kotlin UI code calls them by, in the
 * compiled shape it writes (values, then composer and flags, which Compose passes itself and
 * these ignore).
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

object k7_2 {
    @Composable
    fun b(
        text: String, modifier: Modifier?, color: Any, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
        letterSpacing: Long, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: TextStyle?, composer: Any?, changed: Int, changed1: Int, default: Int,
    ) {
        val packed = when (color) {
            is androidx.compose.ui.graphics.Color -> color.value.toLong()
            else -> color as Long
        }
        o1.k7_2.b(text, modifier, packed, fontSize, fontStyle, fontWeight, letterSpacing, lineHeight, overflow, true, maxLines, minLines, style)
    }
}

object w2_2 {
    @Composable
    fun b(icon: ImageVector, description: String?, modifier: Modifier?, tint: Any, composer: Any?, changed: Int, default: Int) {
        val packed = when (tint) {
            is androidx.compose.ui.graphics.Color -> tint.value.toLong()
            else -> tint as Long
        }
        o1.w2_2.b(icon, description, modifier, packed)
    }
}
