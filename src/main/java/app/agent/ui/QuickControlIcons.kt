/*
 * Icons of the crew panel's quick-control chips: the trusted-mode chip leads with a shield.
 */
package app.agent.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object QuickControlIcons {
    val leadingIcon: (@Composable () -> Unit)? = { Icon(Icons.Default.Security, contentDescription = null) }
}
