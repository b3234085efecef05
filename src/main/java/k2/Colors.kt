package k2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

typealias m0_2 = SolidColor

/** Color.Companion under its obfuscated name: b is Black. */
object r_2 {
    val b = Color.Black
}
