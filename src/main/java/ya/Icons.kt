package ya

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.graphics.vector.ImageVector

/** An R8-merged holder of material icons: v Delete, b the AutoFixHigh cache. */
object f_2 {
    @JvmStatic fun v(): ImageVector = Icons.Filled.Delete
    @JvmField var b: ImageVector? = null
}
