/*
 * The icons of the settings root list's rows, from material-icons-extended.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.FactCheck
import app.ui.compose.IconResource

/**
 * Each accessor returns a shared Icons.Filled vector, so IconResource must accept an ImageVector.
 */
object StringResources {
    @JvmStatic fun preflightIcon(): IconResource = Icons.Filled.FactCheck
}

object AppIcons {
    @JvmStatic fun reportsIcon(): IconResource = Icons.Filled.Assessment
    @JvmStatic fun modelsIcon(): IconResource = Icons.Filled.Memory
}

/**
 * The vectors are shared by the icon library, so repeated calls are cheap.
 */
object SectionIcons {
    @JvmStatic fun appearanceIcon(): IconResource = Icons.Filled.Palette
    @JvmStatic fun connectorsIcon(): IconResource = Icons.Filled.Extension
    @JvmStatic fun permissionsIcon(): IconResource = Icons.Filled.Lock
}

/**
 * The worker row's icon.
 */
object WorkerIcons {
    @JvmStatic fun workerIcon(): IconResource = Icons.Filled.Dns
}
