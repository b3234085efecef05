/*
 * SizeKt under its obfuscated name c_2: c height, m width, i size (in dp).
 */
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmStatic fun c(m: Modifier, v: Dp): Modifier = m.height(v)
    @JvmStatic fun m(m: Modifier, v: Dp): Modifier = m.width(v)
    @JvmStatic fun i(m: Modifier, v: Dp): Modifier = m.size(v)
    @JvmStatic fun c(m: Modifier, v: Float): Modifier = m.height(v.dp)
    @JvmStatic fun m(m: Modifier, v: Float): Modifier = m.width(v.dp)
    @JvmStatic fun i(m: Modifier, v: Float): Modifier = m.size(v.dp)
}
