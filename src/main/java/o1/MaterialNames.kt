/*
 * Obfuscated Material 3 names the UI code uses: e1_2.a / q7_2.a are LocalColorScheme / LocalTypography
 * (read through .current), c1_2 / p7_2 the ColorScheme / Typography they give, under their R8 field names.
 */
package o1

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** ColorScheme with its R8 field names. */
class c1_2(scheme: ColorScheme) {
    val a: Color = scheme.primary
    val h: Color = scheme.secondaryContainer
    val l_3: Color = scheme.tertiaryContainer
    val m: Color = scheme.onTertiaryContainer
    val s: Color = scheme.onSurfaceVariant
    val w: Color = scheme.error
}

/** Typography with its R8 field names. */
class p7_2(t: Typography) {
    @JvmField val e: TextStyle = t.headlineMedium
    @JvmField val h: TextStyle = t.titleMedium
    @JvmField val i: TextStyle = t.titleSmall
    @JvmField val j: TextStyle = t.bodyLarge
    @JvmField val k: TextStyle = t.bodyMedium
    @JvmField val l: TextStyle = t.bodySmall
    @JvmField val n: TextStyle = t.labelMedium
    @JvmField val o: TextStyle = t.labelSmall
}

/** The same R8 names read on the real ColorScheme / Typography (ListItemContent): q onSurface; k bodyMedium, l bodySmall. */
val ColorScheme.q: Color get() = onSurface
val Typography.k: TextStyle get() = bodyMedium
val Typography.l: TextStyle get() = bodySmall

object e1_2 {
    object a {
        val current: c1_2 @Composable get() = c1_2(MaterialTheme.colorScheme)
    }
}

object q7_2 {
    object a {
        val current: p7_2 @Composable get() = p7_2(MaterialTheme.typography)
    }
}

/** material3 Text(String) in the shape Java callers use: 13 values, then composer, two changed ints and the default mask. */
object k7_2 {
    @JvmStatic
    @Composable
    fun b(
        text: String, modifier: androidx.compose.ui.Modifier? = null, color: Long = 0L, fontSize: Long = 0L,
        fontStyle: Any? = null, fontWeight: androidx.compose.ui.text.font.FontWeight? = null,
        letterSpacing: Long = 0L, lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true, maxLines: Int = 0,
        minLines: Int = 0, style: TextStyle? = null,
    ) {
        androidx.compose.material3.Text(
            text, modifier ?: androidx.compose.ui.Modifier,
            color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
            fontWeight = fontWeight, softWrap = softWrap,
            maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines,
            style = style ?: androidx.compose.material3.LocalTextStyle.current,
        )
    }
}

/** material3 Icon(ImageVector) in the shape Java callers use (tint 0 = the default content colour). */
object w2_2 {
    @JvmStatic
    @Composable
    fun b(icon: androidx.compose.ui.graphics.vector.ImageVector, description: String? = null, modifier: androidx.compose.ui.Modifier? = null, tint: Long = 0L) {
        androidx.compose.material3.Icon(
            icon, description, modifier ?: androidx.compose.ui.Modifier,
            tint = if (tint == 0L) androidx.compose.material3.LocalContentColor.current else Color(tint.toULong()),
        )
    }
}

/** ButtonDefaults under its obfuscated name: b is IconSize (18 dp). */
object k2_2 {
    @JvmField val b: Float = androidx.compose.material3.ButtonDefaults.IconSize.value
}

/** The theme's error colour, packed, for Java callers. */
@Composable
fun errorColor(): Long = MaterialTheme.colorScheme.error.value.toLong()
