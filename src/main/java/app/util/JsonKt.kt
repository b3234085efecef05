package app.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.ui.graphics.vector.ImageVector

/** The storage icon of the settings root list. */
object JsonKt {
    @JvmStatic fun storageIcon(): ImageVector = Icons.Filled.Storage
}
