package bb

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.ui.graphics.vector.ImageVector

/** An R8-merged holder of material icons: C Cloud, H CloudDownload (the 18 dp pull-button icon). */
object s_2 {
    @JvmStatic fun C(): ImageVector = Icons.Filled.Cloud
    @JvmStatic fun H(): ImageVector = Icons.Filled.CloudDownload
}
