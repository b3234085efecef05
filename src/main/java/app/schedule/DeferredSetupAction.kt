package app.schedule

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.ui.graphics.vector.ImageVector

/** The AI-provider icon of the settings root list. */
object DeferredSetupAction {
    @JvmStatic fun providerIcon(): ImageVector = Icons.Filled.Key
}
