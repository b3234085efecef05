package s2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.graphics.vector.ImageVector

/** An R8-merged holder of material icons: x Delete. */
object c_2 {
    @JvmStatic fun x(): ImageVector = Icons.Filled.Delete
}
