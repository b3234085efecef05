/*
 * The external MCP servers card (variant 3 of SettingsSectionLambda, which draws it through this
 * function): a name, URL and bearer-token form that adds a server, and one row per configured
 * server with its enable switch and a remove button.
 */
package app.chat2

import ai.daldedor.mobileclaw.worker.McpServerConfig
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.ui.AssistantViewModel
import app.ui.lambda.ViewModelDeferredAction
import common.ConfigToggle
import settings.ServerFormSubmit
import settings.SettingsComponents

@Suppress("UNCHECKED_CAST")
@Composable
fun McpServersSection(
    viewModel: AssistantViewModel,
    context: Context,
    serverName: MutableState<String>,
    serverUrl: MutableState<String>,
    serverSecret: MutableState<String>,
    servers: State<List<McpServerConfig>>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            "External MCP Servers (Node / VPS / Blender)",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            "Connect remote MCP endpoints over Tailscale or LAN.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        OutlinedTextField(
            value = serverName.value,
            onValueChange = remember { StateWriter(serverName as MutableState<Any?>, 18) },
            modifier = Modifier.fillMaxWidth(),
            label = SettingsComponents.serverNameLabel,
            singleLine = true,
        )
        OutlinedTextField(
            value = serverUrl.value,
            onValueChange = remember { StateWriter(serverUrl as MutableState<Any?>, 15) },
            modifier = Modifier.fillMaxWidth(),
            label = SettingsComponents.serverUrlLabel,
            placeholder = SettingsComponents.serverUrlPlaceholder,
            singleLine = true,
        )
        // The mask changes only how the secret is drawn. serverSecret itself holds the
        // plain text, and that holder is what the submit callback receives.
        OutlinedTextField(
            value = serverSecret.value,
            onValueChange = remember { StateWriter(serverSecret as MutableState<Any?>, 16) },
            modifier = Modifier.fillMaxWidth(),
            label = SettingsComponents.serverSecretLabel,
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
        // A server needs both a name and a URL before it can be added
        val canAdd = serverName.value.isNotBlank() && serverUrl.value.isNotBlank()
        // For example, the name "a" with the URL " " leaves canAdd false, because
        // isNotBlank treats whitespace-only text as empty. A disabled button never
        // calls the submit callback.
        Button(
            onClick = remember(viewModel, context) {
                // The submit gets the three holders rather than their values, so it
                // reads the text at click time, not the text from when it was built.
                ServerFormSubmit(viewModel, context, serverName as MutableState<Any?>, serverUrl as MutableState<Any?>, serverSecret as MutableState<Any?>, 0)
            }.let { submit -> { submit.invoke() } },
            modifier = Modifier.fillMaxWidth(),
            enabled = canAdd,
            content = SettingsComponents.addServerButtonContent,
        )
        // Draws one row per config in list order. An empty list draws only the form
        // above.
        for (config in servers.value) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        config.name,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        config.url,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The checked value comes from the config object itself, so the switch
                // moves only when the servers state delivers a config with a new
                // enabled value. The toggle callback is rebuilt per config.
                Switch(
                    checked = config.enabled,
                    onCheckedChange = remember(viewModel, config) { ConfigToggle(26, viewModel, config) },
                )
                // Keyed on the view model and the config, so each row's icon button
                // acts on that row's own config.
                IconButton(
                    onClick = remember(viewModel, config) { ViewModelDeferredAction(19, viewModel, config) },
                    content = SettingsComponents.removeServerIcon,
                )
            }
        }
    }
}
