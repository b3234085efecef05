/*
 * The cards of the worker, fleet and memory-vault pages: the worker profile and trusted mode, the
 * escalation model, the worker HTTP server with its bearer token and pairing code, the fleet's
 * pairing card and node cards, playbooks, and the memory folders.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.FleetNode
import ai.daldedor.mobileclaw.worker.FlowPlaybook
import ai.daldedor.mobileclaw.worker.MemoryEntry
import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Closes a dialog: its flag set false (FlagResetAction). */
class DialogDismissAction(val flag: MutableState<Boolean>, val kind: Int) : () -> Unit {
    /**
     * This delegates to FlagResetAction with the same flag and kind. Its only addition is the ()
     * -> Unit type, so it can be passed anywhere a plain function is expected.
     */
    override fun invoke() {
        FlagResetAction(flag, kind).invoke()
    }
}

/** The worker's tool profile, trusted (unattended) mode and the custom server it can escalate to. */
@Composable
fun WorkerProviderCardContent(
    viewModel: AssistantViewModel,
    workerMode: State<String>,
    showPairDialog: MutableState<Boolean>,
    workerProvider: State<String>,
    providers: List<Pair<String, String>>,
    token: MutableState<String>,
    workerModel: State<String>,
    context: Context,
    customApiKey: State<String>,
    customEndpoint: State<String>,
) {
    val trusted = viewModel.trustedMode.collectAsState()
    // The confirm row's flag starts false. It resets to false whenever this card leaves and
    // re-enters composition.
    val confirmTrusted = remember { mutableStateOf(false) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // SettingsOptionsContent code 8 gets workerMode and draws its options inside this column,
        // run with this ColumnScope as receiver.
        SettingsOptionsContent(8, viewModel, workerMode)(this)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Trusted (unattended) mode", fontWeight = FontWeight.SemiBold)
                Text("Run jobs from paired nodes without asking.", style = MaterialTheme.typography.bodySmall)
            }
            // The switch shows trustedMode, but each change goes to InputHandlerLambda code 1,
            // which holds confirmTrusted. The confirm row below appears only once that state turns
            // true.
            val onTrusted = remember(viewModel) { InputHandlerLambda(viewModel, confirmTrusted as MutableState<Any?>, 1) }
            Switch(checked = trusted.value, onCheckedChange = { onTrusted(it) })
        }
        // The row shows while confirmTrusted is true. Accept (code 2) and decline (code 1) are
        // both handlers built on that same state.
        if (confirmTrusted.value) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val decline = remember(viewModel) { InputActionHandler(viewModel, confirmTrusted as MutableState<Any?>, 1) }
                val accept = remember(viewModel) { InputActionHandler(viewModel, confirmTrusted as MutableState<Any?>, 2) }
                Button(onClick = { accept.invoke() }) { ButtonLambda(17)(this) }
                TextButton(onClick = { decline.invoke() }) { ButtonLambda(0)(this) }
            }
        }
        // The stored provider id is looked up among the (id, name) pairs. An id that is not listed
        // is shown raw, so with [("x", "X")] an id "x" shows "X" and "y" shows "y".
        Text("Escalation provider: " + (providers.firstOrNull { it.first == workerProvider.value }?.second ?: workerProvider.value))
        // This only sets the caller's flag. The caller owns the dialog and its visibility.
        OutlinedButton(onClick = { showPairDialog.value = true }) { Text("Pair a desktop") }
    }
}

/** Remote escalation: on or off, and the model the escalation provider runs. */
@Composable
fun EscalationCardContent(viewModel: AssistantViewModel, escalationMode: State<Boolean>) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val model = viewModel.workerModel.collectAsState()
    // The state is keyed on the stored model, so a new workerModel value replaces any unsaved
    // edit.
    val input = remember(model.value) { mutableStateOf(model.value) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Kind 0 makes SettingsSectionContent draw the remote-escalation switch card.
        SettingsSectionContent(viewModel, escalationMode, 0).invoke()
        OutlinedTextField(input.value, { input.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(17).invoke() }, singleLine = true)
        // The action is passed directly as onClick, so it is itself a () -> Unit. It holds the
        // input State and reads the text only when clicked.
        val save = remember(viewModel, input) { PairingAction(viewModel, context, input, 1) }
        OutlinedButton(onClick = save) { ButtonLambda(3)(this) }
    }
}

/** The worker HTTP server card (WorkerServerCardContent): on or off, endpoint, port, bearer token and the QR pairing code. */
@Composable
fun NetworkCardContent(
    viewModel: AssistantViewModel,
    ips: List<String>,
    running: State<Boolean>,
    port: State<Int>,
    enabled: State<Boolean>,
    portText: MutableState<String>,
    context: Context,
    status: State<String?>,
) = app.chat2.WorkerServerCardContent(viewModel, ips, enabled, portText, context, viewModel.gatewayToken.collectAsState(), running, port)

@Composable
fun PairingDismissButton(state: MutableState<Boolean>) {
    // Dismissing only clears the flag passed in, and ButtonLambda(9) supplies the label.
    TextButton(onClick = { state.value = false }) { ButtonLambda(9)(this) }
}

/**
 * The title and body are stored as composable lambda values so they can be handed as they are to a
 * dialog's slots.
 */
val PairingDialogTitle: @Composable () -> Unit = { Text("Pair a desktop") }
val PairingDialogText: @Composable () -> Unit = {
    Text("Turn the worker server on, then copy the pairing code (or the URL and token) into the desktop's node settings.")
}

/** The fleet's pairing card: a pairing code, or a node added by hand (QuickPairCardContent). */
@Composable
fun WorkerPairingContent(
    viewModel: AssistantViewModel,
    context: Context,
    name: MutableState<String>,
    pairingCode: MutableState<String>,
    roles: List<String>,
    selectedRole: MutableState<String>,
    token: MutableState<String>,
    url: MutableState<String>,
) = app.chat2.QuickPairCardContent(viewModel, context, roles, pairingCode, name, selectedRole, url, token)

/** One fleet node: its status, ping, a test task, and remove (NodeActionTask 1, 2, 0). */
@Composable
fun FleetNodeCardContent(viewModel: AssistantViewModel, node: FleetNode, statusLabel: String) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Name and role are joined by a middle dot, so a node "n1" with role "r" shows "n1 · r".
        Text("${node.name} \u00b7 ${node.role}", fontWeight = FontWeight.SemiBold)
        Text("$statusLabel \u00b7 ${node.baseUrl}", style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // All three tasks are remembered per node value, so a node that is not equal to the
            // previous one rebuilds them with the new data.
            val ping = remember(node) { NodeActionTask(viewModel, node, 1) }
            val dispatch = remember(node) { NodeActionTask(viewModel, node, 2) }
            val remove = remember(node) { NodeActionTask(viewModel, node, 0) }
            OutlinedButton(onClick = { ping.invoke() }) { ButtonLabelContent(9).Content() }
            OutlinedButton(onClick = { dispatch.invoke() }) { ButtonLabelContent(6).Content() }
            TextButton(onClick = { remove.invoke() }) { ButtonLambda(10)(this) }
        }
    }
}

/** A saved flow playbook, which can be deleted. */
@Composable
fun PlaybookCard(viewModel: AssistantViewModel, playbook: FlowPlaybook) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(playbook.name, fontWeight = FontWeight.SemiBold)
            // Agent, step count and run count share one line, so 3 steps run 5 times gives "… · 3
            // steps · run 5×".
            Text("${playbook.agentName} \u00b7 ${playbook.steps.size} steps \u00b7 run ${playbook.runCount}\u00d7", style = MaterialTheme.typography.bodySmall)
        }
        // Delete goes straight to the repository by id, with no confirmation step here.
        TextButton(onClick = { viewModel.playbookRepository.deletePlaybook(playbook.id) }) { ButtonLabelContent(16).Content() }
    }
}

/** The models page's two tabs. */
@Composable
fun DashboardTabs(selection: MutableIntState) {
    // The caller's MutableIntState is the only state: 0 is on-device and 1 is cloud providers, and
    // whoever reads the selection decides which page shows.
    Tab(selected = selection.intValue == 0, onClick = { selection.intValue = 0 }, text = { Text("On-device") })
    Tab(selected = selection.intValue == 1, onClick = { selection.intValue = 1 }, text = { Text("Cloud providers") })
}

/** Crew backup (the memory vaults with the crew): import a backup file, export one into a folder. */
@Composable
fun MemoryVaultTransferContent(
    importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    exportLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    importError: String?,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Crew Backup", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The export launcher is started with null as its input, and its contract decides what
            // that input means.
            OutlinedButton(onClick = { exportLauncher.launch(null) }) { ButtonLabelContent(18).Content() }
            OutlinedButton(onClick = { importLauncher.launch(arrayOf("application/json", "*/*")) }) { ButtonLabelContent(20).Content() }
        }
        // The import error line is drawn only when there is an error to show.
        importError?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}

/** Creating a memory folder (SettingsClickHandler 2, which selects the new folder). */
@Composable
fun CreateMemoryFolderContent(
    viewModel: AssistantViewModel,
    context: Context,
    name: MutableState<String>,
    description: MutableState<String>,
    selectedFolderId: MutableState<String>,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(7).invoke() }, singleLine = true)
        OutlinedTextField(description.value, { description.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(8).invoke() })
        // The handler is remembered per view model only. It holds the three states and reads them
        // at click time.
        val create = remember(viewModel) {
            SettingsClickHandler(viewModel, context, name as MutableState<Any?>, description as MutableState<Any?>, selectedFolderId as MutableState<Any?>, 2)
        }
        // Only the name must be non-blank, so the description may be left empty.
        Button(onClick = { create.invoke() }, enabled = name.value.isNotBlank()) { ButtonLabelContent(21).Content() }
    }
}

/** One chip per folder; a tap selects it. */
@Composable
fun MemoryFolderChips(active: MemoryVaultFolder?, folders: List<MemoryVaultFolder>, selectedFolderId: MutableState<String>) {
    // A chip is selected when its id equals the active folder's, and none is selected when active
    // is null. The count includes only entries whose status is exactly "ACTIVE", so 3 such entries
    // and 2 others show (3).
    folders.forEach { folder ->
        FilterChip(
            selected = folder.id == active?.id,
            onClick = { selectedFolderId.value = folder.id },
            label = { Text("${folder.displayName} (${folder.entries.count { it.status == "ACTIVE" }})") },
        )
    }
}

/** Adding (or updating by topic) a memory in the folder, and deleting the folder. */
@Composable
fun AddMemoryCard(
    viewModel: AssistantViewModel,
    folder: MemoryVaultFolder,
    context: Context,
    selectedFolderId: MutableState<String>,
    content: MutableState<String>,
    topic: MutableState<String>,
    note: MutableState<String>,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(folder.displayName, fontWeight = FontWeight.Bold)
                if (folder.description.isNotBlank()) Text(folder.description, style = MaterialTheme.typography.bodySmall)
            }
            // The folders with ids "shared" and "personal" get no delete button. Deleting any
            // other folder moves the selection to "shared", so the selection does not stay on the
            // removed id.
            if (folder.id != "shared" && folder.id != "personal") {
                TextButton(onClick = {
                    viewModel.memoryManager.deleteFolder(folder.id)
                    selectedFolderId.value = "shared"
                }) { LabelTextLambda(9).invoke() }
            }
        }
        OutlinedTextField(topic.value, { topic.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(10).invoke() }, singleLine = true)
        OutlinedTextField(content.value, { content.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(11).invoke() })
        OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(12).invoke() }, singleLine = true)
        // Topic, content and note are trimmed, and a blank note is sent as null. upsertMemory
        // returns a Result. On success all three fields are cleared; on failure the message goes
        // to importError and the typed text stays for another try.
        Button(
            onClick = {
                viewModel.memoryManager.upsertMemory(folder.id, topic.value.trim(), content.value.trim(), note.value.trim().ifBlank { null })
                    .onSuccess { topic.value = ""; content.value = ""; note.value = "" }
                    .onFailure { viewModel.importError.value = it.message }
            },
            enabled = topic.value.isNotBlank() && content.value.isNotBlank(),
        ) { ButtonLabelContent(19).Content() }
    }
}

/** One memory: its topic, version and content; it can be archived. */
@Composable
fun MemoryEntryCard(entry: MemoryEntry, viewModel: AssistantViewModel, folder: MemoryVaultFolder) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // Topic and version are joined, so topic "tone" at version 2 shows "tone · v2".
            Text("${entry.topic} \u00b7 v${entry.version}", fontWeight = FontWeight.SemiBold)
            Text(entry.content, style = MaterialTheme.typography.bodySmall)
        }
        // Archiving needs both the folder id and the entry id, and LabelTextLambda(6) supplies the
        // button's label.
        TextButton(onClick = { viewModel.memoryManager.archiveEntry(folder.id, entry.id) }) { LabelTextLambda(6).invoke() }
    }
}
