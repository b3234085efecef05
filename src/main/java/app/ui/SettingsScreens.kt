@file:JvmName("SettingsScreens")
/*
 * Lays out the worker-mode settings screen. It collects the view model's state flows and keeps
 * local editable copies of the port and token. It passes these to three card bodies: worker
 * provider, escalation and network (and the crew's standalone and escalation card sits between the
 * last two). A pairing dialog driven by showPairDialog is shown over the
 * column while that flag is set. InfoRow is a reusable title, hint and switch row, and
 * copyToClipboard writes plain text to the system clipboard.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.AiProvider

@Composable
fun InfoRow(
    title: String,
    hint: String,
    isSecret: Boolean,
    onValueChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width the switch doesn't need, so the switch sits
        // at the right edge with a 12 dp gap.
        Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
            Text(text = title, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
            Text(text = hint, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        // The switch only shows isSecret as given and reports the new value; it moves only when
        // the caller passes back an updated value.
        Switch(checked = isSecret, onCheckedChange = onValueChange)
    }
}

@Composable
fun SettingsContent(viewModel: AssistantViewModel) {
    val ctx = LocalContext.current
    // Each collectAsState reads a state flow and recomposes this screen when its value changes.
    val workerMode = viewModel.workerMode.collectAsState()
    val escalationMode = viewModel.escalationMode.collectAsState()
    val customEndpoint = viewModel.customEndpoint.collectAsState()
    val customApiKey = viewModel.customApiKey.collectAsState()
    val serverEnabled = viewModel.serverEnabled.collectAsState()
    val serverPort = viewModel.serverPort.collectAsState()
    val serverRunning = viewModel.serverRunning.collectAsState()
    val workerProvider = viewModel.workerProvider.collectAsState()
    val workerModel = viewModel.workerModel.collectAsState()
    val gatewayToken = viewModel.gatewayToken.collectAsState()
    val serverStatus = viewModel.serverStatus.collectAsState()

    // The address list is read again whenever the server's running state changes.
    val ips = remember(serverRunning.value) { viewModel.localServer.getLocalIpAddresses() }
    val showPairDialog = remember { mutableStateOf(false) }
    // Editable text copy of the port, reset whenever the stored port changes; a port of 8080
    // becomes the text "8080".
    val portState = remember(serverPort.value) { mutableStateOf(serverPort.value.toString()) }
    // Editable copy of the gateway token, likewise reset when the stored token changes.
    val tokenState = remember(gatewayToken.value) { mutableStateOf(gatewayToken.value) }

    // Pairs of provider key and display label in menu order, rebuilt on every composition.
    val providers = listOf(
        Pair(AiProvider.OPENROUTER.key, "OpenRouter"),
        Pair(AiProvider.ANTHROPIC.key, "Anthropic"),
        Pair(AiProvider.OPENAI.key, "OpenAI"),
        Pair(AiProvider.GOOGLE.key, "Google Gemini"),
        Pair(AiProvider.DEEPSEEK.key, "DeepSeek"),
        Pair(AiProvider.CUSTOM.key, "Custom (Node/Ollama/VPS)"),
    )

    // The dialog stays composed only while showPairDialog is true; its dismiss action and both
    // buttons all receive that state.
    if (showPairDialog.value) {
        AlertDialog(
            onDismissRequest = remember { DialogDismissAction(showPairDialog, 1) },
            confirmButton = { PairingConfirmButton(viewModel, showPairDialog) },
            dismissButton = { PairingDismissButton(showPairDialog) },
            title = PairingDialogTitle,
            text = PairingDialogText,
        )
    }

    // verticalScroll comes before padding, so the 16 dp padding sits inside the scrolling area and
    // scrolls with the content.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "Run My Local Crew 100% standalone, configure cloud/OpenRouter escalation, or connect to your VPS / local node over Tailscale.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Card(modifier = Modifier.fillMaxWidth()) {
            // Receives the State objects rather than their values, so the card reads current
            // values and can write the mutable ones without extra callbacks.
            WorkerProviderCardContent(
                viewModel,
                workerMode,
                showPairDialog,
                workerProvider,
                providers,
                tokenState,
                workerModel,
                ctx,
                customApiKey,
                customEndpoint,
            )
        }
        Card(modifier = Modifier.fillMaxWidth()) {
            EscalationCardContent(viewModel, escalationMode)
        }
        Card(modifier = Modifier.fillMaxWidth()) {
            CrewSettingsCard(viewModel, providers.map { it.first }, ctx)
        }
        // A half-transparent surfaceVariant background sets the network card apart from the
        // default cards.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
            ),
        ) {
            NetworkCardContent(
                viewModel,
                ips,
                serverRunning,
                serverPort,
                serverEnabled,
                portState,
                ctx,
                serverStatus,
            )
        }
        // Extra bottom room beyond the column padding once scrolled to the end.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

fun copyToClipboard(context: android.content.Context, label: String, text: String) {
    val cm = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
    // Replaces the current primary clip; label names the clip and text is its content.
    cm.setPrimaryClip(android.content.ClipData.newPlainText(label, text))
}
