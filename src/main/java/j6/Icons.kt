package j6

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.ui.graphics.vector.ImageVector

/** An R8-merged holder of material icons: w SmartToy. */
object y_2 {
    @JvmStatic fun w(): ImageVector = Icons.Filled.SmartToy
}
