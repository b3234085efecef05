package k8

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.ui.graphics.vector.ImageVector

/** An R8-merged holder of material icons: T Close, c the MusicNote cache. */
object e_2 {
    @JvmStatic fun T(): ImageVector = Icons.Filled.Close
    @JvmField var c: ImageVector? = Icons.Filled.MusicNote
}
