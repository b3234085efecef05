package o3

import androidx.compose.ui.text.font.FontWeight

/** FontWeight.Companion under its obfuscated name: i Medium, j SemiBold, k Bold. */
object l_2 {
    @JvmField val i = FontWeight.Medium
    @JvmField val j = FontWeight.SemiBold
    @JvmField val k = FontWeight.Bold
}
