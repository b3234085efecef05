/*
 * The fixed labels, button contents and icons of the external MCP servers card.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.ButtonLabelContent

/**
 * Each field is a composable lambda kept in an object, so the MCP servers card passes the same
 * instance as a label, placeholder, button body or icon on every recomposition.
 */
object SettingsComponents {
    val serverNameLabel: @Composable () -> Unit = { Text("Server Name") }
    val serverUrlLabel: @Composable () -> Unit = { Text("MCP Endpoint URL") }
    val serverUrlPlaceholder: @Composable () -> Unit = { Text("http://100.x.y.z:3000/mcp") }
    val serverSecretLabel: @Composable () -> Unit = { Text("Bearer Token (optional)") }
    /**
     * This lambda has a RowScope receiver so it fits a Button's content slot directly; the drawing
     * itself is left to ButtonLabelContent with the argument 5.
     */
    val addServerButtonContent: @Composable RowScope.() -> Unit = { ButtonLabelContent(5).Content() }
    /**
     * The content description gives the delete icon a spoken name, since the icon shows no text.
     */
    val removeServerIcon: @Composable () -> Unit = { Icon(Icons.Filled.Delete, contentDescription = "Remove server") }
}
