/*
 * Composable cards for a tool-approval prompt, quick pairing with a node, per-connector
 * authorization and the on-device worker server. None of them owns state. The caller passes
 * MutableState and State holders, plain callbacks or a SettingsViewModel, and each card reads
 * those holders while drawing. User edits are written straight back into the same holders. Button
 * presses go out to the callbacks or view-model methods with the current values, so every effect
 * outside the UI happens in code the caller supplies.
 */
package app.chat2

import ai.daldedor.mobileclaw.R
import ai.daldedor.mobileclaw.worker.QrPairingHelper
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.connector.AuthType
import app.connector.ConnectorConfig
import connector.ConnectorStatus
import settings.SettingSwitchRow
import settings.SettingsViewModel

/**
 * Shows one pending approval: a header with the tool name, the request details, a preview, two
 * scope checkboxes, a countdown bar and Deny/Approve buttons. The caller drives scope, progress
 * and secondsLeft. This card never changes progress or secondsLeft, so the countdown and any
 * automatic denial must happen outside it.
 */
@Composable
fun ApprovalCardContent(
    request: ApprovalRequest,
    preview: String,
    toolName: String,
    scope: MutableState<ApprovalScope>,
    progress: MutableFloatState,
    secondsLeft: State<Int>,
    onDeny: () -> Unit,
    onApprove: (ApprovalScope) -> Unit
) {
    Column(modifier = Modifier.padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Filled.Build,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    text = stringResource(R.string.approval_title),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = toolName,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // The request is drawn by ApprovalRequestDetails. The caller passes preview and toolName
        // as separate strings, and nothing here derives them from request.
        ApprovalRequestDetails(request)
        Spacer(Modifier.height(12.dp))
        HorizontalDivider()
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.approval_preview),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(4.dp))
        Text(text = preview, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Each checkbox writes scope only when it becomes checked. Unchecking is ignored, so a
            // user can switch between SESSION and PERMANENT but cannot return to any other scope
            // the caller started with. Both boxes are unchecked when scope holds neither value.
            Checkbox(
                checked = scope.value == ApprovalScope.SESSION,
                onCheckedChange = { checked -> if (checked) scope.value = ApprovalScope.SESSION }
            )
            Text(
                text = stringResource(R.string.approval_session),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = scope.value == ApprovalScope.PERMANENT,
                onCheckedChange = { checked -> if (checked) scope.value = ApprovalScope.PERMANENT }
            )
            Text(
                text = stringResource(R.string.approval_permanent),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(8.dp))
        // The bar turns more urgent as the auto-deny countdown runs out
        val progressColor = if (secondsLeft.value <= 10) {
            MaterialTheme.colorScheme.error
        } else if (secondsLeft.value <= 30) {
            MaterialTheme.colorScheme.tertiary
        } else {
            MaterialTheme.colorScheme.primary
        }
        // progress is read inside a lambda, so changes to the float are picked up when the bar
        // redraws and do not recompose the whole card. The colour depends on secondsLeft, not on
        // progress: 25 seconds left gives tertiary, 10 gives error and 45 gives primary.
        LinearProgressIndicator(
            progress = { progress.floatValue },
            modifier = Modifier.fillMaxWidth(),
            color = progressColor,
            trackColor = MaterialTheme.colorScheme.surfaceVariant
        )
        // The same secondsLeft value is formatted into the auto-deny string resource, so the label
        // and the bar colour always agree.
        Text(
            text = stringResource(R.string.approval_auto_deny, secondsLeft.value),
            modifier = Modifier.padding(top = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            Button(onClick = onDeny) {
                Text("Deny")
            }
            Spacer(Modifier.width(8.dp))
            // scope.value is read at click time, so the last checkbox choice is what onApprove
            // receives.
            FilledTonalButton(onClick = { onApprove(scope.value) }) {
                Text("Approve")
            }
        }
    }
}

/**
 * Two independent ways to add a node: pasting a pairing code, or filling in name, preset, URL and
 * token by hand. All five text and selection holders belong to the caller and are only read and
 * written here. Each button hands the current values to SettingsViewModel together with the
 * context.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun QuickPairCardContent(
    viewModel: SettingsViewModel,
    context: Context,
    presets: List<String>,
    pairingInput: MutableState<String>,
    nodeName: MutableState<String>,
    selectedPreset: MutableState<String>,
    nodeUrl: MutableState<String>,
    nodeToken: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = "Quick-Pair via QR / Pairing Code",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        OutlinedTextField(
            value = pairingInput.value,
            onValueChange = { pairingInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Pairing Code") },
            singleLine = true
        )
        // The card's own field is passed, so a successful pair clears it. Parsing and error handling for a malformed
        // code happen inside pairFromCode, and blank input cannot reach it because the button is
        // disabled.
        Button(
            onClick = { viewModel.pairFromCode(context, pairingInput) },
            modifier = Modifier.fillMaxWidth(),
            enabled = pairingInput.value.isNotBlank()
        ) {
            Text("Pair")
        }
        Text(
            text = "Or Add Manually",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        OutlinedTextField(
            value = nodeName.value,
            onValueChange = { nodeName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Name") },
            singleLine = true
        )
        // One chip is drawn per preset string. A chip is selected when its text equals
        // selectedPreset, so if selectedPreset matches no entry, no chip appears selected, while
        // Add still sends that value.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            presets.forEach { preset ->
                FilterChip(
                    selected = selectedPreset.value == preset,
                    onClick = { selectedPreset.value = preset },
                    label = { Text(preset) }
                )
            }
        }
        OutlinedTextField(
            value = nodeUrl.value,
            onValueChange = { nodeUrl.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("URL") },
            placeholder = { Text("http://node.example:8080") },
            singleLine = true
        )
        // The token is masked while typing and is not part of the Add enable check, so it may be
        // sent blank.
        OutlinedTextField(
            value = nodeToken.value,
            onValueChange = { nodeToken.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Token") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true
        )
        // Add needs a non-blank name and URL. The preset and token are forwarded as they stand,
        // and the fields are not cleared here after adding.
        OutlinedButton(
            onClick = {
                viewModel.addNode(context, nodeName.value, nodeUrl.value, selectedPreset.value, nodeToken.value)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = nodeName.value.isNotBlank() && nodeUrl.value.isNotBlank()
        ) {
            Text("Add")
        }
    }
}

/**
 * Shows the action area under one connector row. What appears depends first on the connection
 * status and then on config.authType. Typed values live in oauthCode and tokenState, which the
 * caller owns.
 */
@Composable
fun ConnectorDetail(
    status: ConnectorStatus,
    config: ConnectorConfig,
    oauthCode: MutableState<String>,
    onOAuthCodeChange: (ConnectorConfig, String) -> Unit,
    onAuthorize: (ConnectorConfig) -> Unit,
    tokenState: MutableState<String>,
    onSaveToken: (ConnectorConfig, String) -> Unit,
    onDisconnect: (ConnectorConfig) -> Unit
) {
    Column(modifier = Modifier.padding(start = 56.dp, end = 16.dp, bottom = 12.dp)) {
        // A connected connector shows only Disconnect, whatever its auth type, so the entry fields
        // below appear only while it is not connected.
        if (status == ConnectorStatus.CONNECTED) {
            Button(
                onClick = { onDisconnect(config) },
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            ) {
                Text("Disconnect")
            }
        } else {
            // Auth types without a branch here render nothing, leaving an empty padded column.
            when (config.authType) {
                AuthType.OAUTH2_PKCE -> {
                    // Every keystroke updates oauthCode and is reported through onOAuthCodeChange.
                    // The caller must keep that value, because Authorize passes only the config
                    // and not the code.
                    OutlinedTextField(
                        value = oauthCode.value,
                        onValueChange = { code ->
                            oauthCode.value = code
                            onOAuthCodeChange(config, code)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Authorization Code") },
                        placeholder = { Text("Paste auth token here") },
                        singleLine = true
                    )
                    Spacer(Modifier.height(8.dp))
                    OutlinedButton(
                        onClick = { onAuthorize(config) },
                        enabled = oauthCode.value.isNotBlank()
                    ) {
                        Text("Authorize")
                    }
                }
                // API keys and bot tokens share one masked field and the tokenState holder. Only
                // the label and placeholder change with the type, for example "Enter API Key".
                AuthType.API_KEY, AuthType.BOT_TOKEN -> {
                    val label = if (config.authType == AuthType.API_KEY) "API Key" else "Bot Token"
                    OutlinedTextField(
                        value = tokenState.value,
                        onValueChange = { tokenState.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(label) },
                        placeholder = { Text("Enter $label") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true
                    )
                    Spacer(Modifier.height(8.dp))
                    // Save sends the current token with its config, and is disabled while the
                    // field is blank or only whitespace.
                    OutlinedButton(
                        onClick = { onSaveToken(config, tokenState.value) },
                        enabled = tokenState.value.isNotBlank()
                    ) {
                        Text("Save")
                    }
                }
                AuthType.GOOGLE_SIGNIN -> {
                    Text(
                        text = "Google Sign-In integration coming soon",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Controls the worker server on this phone: an on/off switch, the endpoint and port, the bearer
 * token, and a QR pairing code built from them. The displayed port and token come from State
 * holders, so applying a port or regenerating the token changes them only once the view model
 * updates those holders.
 */
@Composable
fun WorkerServerCardContent(
    viewModel: SettingsViewModel,
    addresses: List<String>,
    serverEnabled: State<Boolean>,
    portInput: MutableState<String>,
    context: Context,
    bearerToken: State<String>,
    isRunning: State<Boolean>,
    port: State<Int>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The status line follows isRunning, while the switch below shows serverEnabled. The two
        // are separate holders and can differ briefly while the server starts or stops.
        val statusText = if (isRunning.value) {
            "LIVE on port " + port.value + " (POST /task, GET /status, WS /ws)"
        } else {
            "Stopped \u2014 turn ON to let your VPS or local node send jobs"
        }
        SettingSwitchRow(
            "Tailscale / LAN Worker Server",
            statusText,
            serverEnabled.value,
            { viewModel.setWorkerServerEnabled(it) }
        )
        val endpoint = "http://" + (addresses.firstOrNull() ?: "100.x.y.z") + ":" + port.value
        Text(
            text = "Endpoint: $endpoint",
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodyMedium
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = portInput.value,
                onValueChange = { portInput.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("Port") },
                singleLine = true
            )
            Spacer(Modifier.width(8.dp))
            // The typed port only takes effect through applyWorkerPort. Until then the endpoint,
            // QR code and status text keep the old port.
            Button(onClick = { viewModel.applyWorkerPort(context, portInput.value) }) {
                Text("Apply")
            }
        }
        // Only the start and end of the token are shown
        Text(
            text = "Bearer Token: " + bearerToken.value.take(8) + "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022" +
                bearerToken.value.takeLast(6),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall
        )
        // Copy Token places the full, unmasked token on the clipboard, even though the text above
        // shows only its first 8 and last 6 characters around eight bullets.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Bearer Token", bearerToken.value))
                },
                modifier = Modifier.weight(1f)
            ) {
                Text("Copy Token")
            }
            // This copies exactly the endpoint string shown above, including the literal host used
            // when no address is known.
            Button(
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Endpoint", endpoint))
                },
                modifier = Modifier.weight(1f)
            ) {
                Text("Copy Endpoint")
            }
        }

        // Encode the pairing payload and render it as a QR code
        val payload = remember(endpoint, bearerToken.value) {
            // The payload combines two fixed strings with the endpoint and token. It is recomputed
            // only when the endpoint or token changes, so regenerating the token or applying a new
            // port refreshes both the QR code and the copied pairing code.
            QrPairingHelper.encodePayload("Worker Phone", "UI Tester", endpoint, bearerToken.value)
        }
        val qrBitmap = remember(payload) {
            // The bitmap is keyed on the payload and built with 360 as its second argument, which
            // avoids redrawing the QR code on every recomposition. It is then drawn at 180.dp.
            QrPairingHelper.generateQrBitmap(payload, 360)
        }

        // When generateQrBitmap returns null, the prompt and the image are left out, but the
        // payload can still be copied with the button below.
        if (qrBitmap != null) {
            Text(
                text = "Scan or Copy to Pair With Your Main Phone's Fleet:",
                style = MaterialTheme.typography.labelSmall
            )
            Image(
                bitmap = qrBitmap.asImageBitmap(),
                contentDescription = "Tailscale Pairing QR Code",
                modifier = Modifier.size(180.dp)
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Pairing Payload", payload))
                },
                modifier = Modifier.weight(1f)
            ) {
                Text("Copy Pairing Code")
            }
            // The new token reaches this card only through the bearerToken state. Once it does,
            // the masked text, the payload and the QR code all follow.
            TextButton(onClick = { viewModel.regenerateWorkerToken(context) }) {
                Text("Regenerate Token")
            }
        }
    }
}
