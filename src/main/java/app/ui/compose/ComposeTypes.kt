/*
 * Names the settings pages use for Compose and app types.
 */
package app.ui.compose

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

typealias IconResource = ImageVector
typealias SlotContent = @Composable () -> Unit
typealias PermissionHelper = ManagedActivityResultLauncher<Intent, ActivityResult>
typealias ToolMode = app.agent.ToolApprovalMode
