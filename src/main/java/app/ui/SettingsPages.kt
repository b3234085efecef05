/*
 * The settings pages that settingsPageContent opens by name, each built from the page bodies and
 * kind-switch pieces of the settings screen, and the small pieces those pages share.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.agent.AiProvider
import app.agent.DeviceCapability
import app.settings.SettingsSectionAction
import app.ui.compose.PermissionHelper
import kotlinx.coroutines.launch

/**
 * LabelContent is only another name for LabelTextLambda, so code written against either name uses
 * the same type and the same invoke bridge below.
 */
typealias LabelContent = LabelTextLambda

/** Draws a Java composable-lambda body (a Function2 of composer and changed flags) in place. */
@Composable
operator fun LabelTextLambda.invoke() {
    // The current composer and 0 are passed as the lambda's two arguments, so the body joins the
    // caller's composition at this point, and the changed flags tell it nothing about which inputs
    // changed.
    invoke(currentComposer, 0)
}

/**
 * StepsLabelLambda gets the same bridge, so a call like StepsLabelLambda(tokens, 1).invoke() can
 * sit directly inside a composable label slot.
 */
@Composable
operator fun StepsLabelLambda.invoke() {
    // As above, this runs with the current composer and 0 as the changed flags.
    invoke(currentComposer, 0)
}
typealias ViewModelCallback = SettingsCallback

/** Saves the settings page's name across configuration changes. */
val pageSaver: Saver<MutableState<String>, String> = Saver({ it.value }, { mutableStateOf(it) })

/** The top bar's title of a settings page (the literal ones; the others are string resources, see StateSlotContent). */
fun pageTitle(page: String): String = when (page) {
    "preflight" -> "Setup & Preflight Check"
    "advanced" -> "Advanced"
    "fleet" -> "Tailscale Fleet & Playbooks"
    "memory-vaults" -> "Memory Vaults & Backup"
    "worker-mode" -> "Worker & Tailscale Mode"
    "reports" -> "Task Reports & Checkpoints"
    "local-models" -> "Models (Local & Cloud)"
    "customization" -> "Appearance, Capsule & Guardrails"
    else -> page
}

/**
 * Opens a settings page: kind 6 the on-device models page, the other kinds the page of the
 * SettingsSection they are given, through SettingsSectionAction's page keys.
 */
class PageSelectAction(val page: MutableState<String>, val kind: Int) : (Any?) -> Unit {
    /**
     * For kind 6 the argument is never read. For any other kind the argument must be a
     * SettingsSection, and a null or any other value makes the cast throw.
     */
    override fun invoke(arg: Any?) {
        // Kind 6 skips both the section lookup and SettingsSectionAction. It writes the page name
        // directly, and pageTitle maps that name to "Models (Local & Cloud)".
        if (kind == 6) {
            page.value = "local-models"
            return
        }
        // The when lists every SettingsSection constant, so it needs no else branch, and a new
        // constant will not compile until it gets a code here. The codes are
        // SettingsSectionAction's, not enum ordinals: Preflight is ordinal 0 but code 2, and no
        // section maps to 9.
        val index = when (arg as SettingsSection) {
            SettingsSection.Preflight -> 2
            SettingsSection.Models -> 3
            SettingsSection.Appearance -> 4
            SettingsSection.Worker -> 5
            SettingsSection.Connectors -> 6
            SettingsSection.Permissions -> 7
            SettingsSection.DeviceName -> 8
            SettingsSection.DataStorage -> 10
            SettingsSection.Advanced -> 11
            SettingsSection.About -> 12
            SettingsSection.MemoryVaults -> 13
            SettingsSection.Fleet -> 14
            SettingsSection.Reports -> 15
            SettingsSection.AiProvider -> 16
        }
        // SettingsSectionAction receives the code and a callback. Whatever key it hands back
        // becomes the page name, and a null key falls back to "main". For example, Advanced gives
        // code 11, and the key returned for 11 is the page that opens.
        SettingsSectionAction(index) { key: Any? -> page.value = key as String? ?: "main" }.invoke()
    }
}

/**
 * Whatever SettingsContent passes to its callback goes straight to onSelect. When onSelect was not
 * built with kind 6, that value must be a SettingsSection.
 */
@Composable
fun MainSettingsPage(
    provider: AiProvider,
    modelId: String,
    keys: List<ProviderTokenState>,
    connectors: List<Connector>,
    mode: app.agent.ToolApprovalMode,
    deviceLabel: String,
    onSelect: PageSelectAction,
) = SettingsContent(provider, modelId, keys, connectors, mode, deviceLabel) { onSelect(it) }

/** The API-keys and model page. */
@Composable
fun InputActionHandler(
    viewModel: AssistantViewModel,
    provider: AiProvider,
    modelId: String,
    keys: List<ProviderTokenState>,
    onOpenLocalModels: PageSelectAction,
) = generativeAiKeySettingsContent(viewModel, provider, modelId, keys) { onOpenLocalModels(it) }

/** Data & storage: clearing the conversation history asks first (PageScreen's dialog). */
@Composable
fun DataSection(onClear: FlagResetAction) {
    // The whole page is one padded column holding a single full-width button.
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The button does nothing by itself. It calls onClear, a FlagResetAction, and what that
        // does is fixed by the flag and kind it was built with.
        OutlinedButton(onClick = { onClear.invoke() }, modifier = Modifier.fillMaxWidth()) {
            // ButtonLambda(5) draws the label, run with the button's RowScope as receiver.
            ButtonLambda(5)(this)
        }
    }
}

/** Models: the on-device models and the provider settings, as two tabs. */
@Composable
fun ModelsSection(viewModel: AssistantViewModel) = dashboardPages(viewModel)

/**
 * This overload passes a possibly null DeviceCapability and a no-argument callback straight to
 * LocalModelsSection. It is a different page from the one-argument ModelsSection.
 */
@Composable
fun ModelsSection(viewModel: AssistantViewModel, capability: DeviceCapability?, onAction: () -> Unit) =
    LocalModelsSection(viewModel, capability, onAction)

/**
 * Only the view model is forwarded, so everything this page shows comes from showReportsScreen.
 */
@Composable
fun ProviderSettings(viewModel: AssistantViewModel) = showReportsScreen(viewModel)

/**
 * A thin wrapper that passes the view model to the lower-case memorySection.
 */
@Composable
fun MemorySection(viewModel: AssistantViewModel) = memorySection(viewModel)

/**
 * A thin wrapper that passes the view model to the lower-case fleetSection.
 */
@Composable
fun FleetSection(viewModel: AssistantViewModel) = fleetSection(viewModel)

/**
 * SetupStatusSection's callback takes no argument, so onOpenModels is invoked with null. That only
 * works for a PageSelectAction of kind 6, because every other kind casts the argument to
 * SettingsSection.
 */
@Composable
fun ModelSectionLabel(viewModel: AssistantViewModel, onOpenModels: PageSelectAction) =
    SetupStatusSection(viewModel) { onOpenModels(null) }

/**
 * A thin wrapper around showTaskReports.
 */
@Composable
fun ShowReportsScreen(viewModel: AssistantViewModel) = showTaskReports(viewModel)

/**
 * A thin wrapper around showAboutHeader, which takes no arguments.
 */
@Composable
fun AboutSection() = showAboutHeader()

/** Device: the name the agent calls this device by. */
@Composable
fun SettingsTab(viewModel: AssistantViewModel, deviceLabel: String) {
    // The state is keyed on deviceLabel. Edits survive recomposition, but a new deviceLabel from
    // the caller replaces whatever was typed.
    val name = remember(deviceLabel) { mutableStateOf(deviceLabel) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The label slot draws LabelTextLambda(-1) through the invoke bridge at the top of this
        // file.
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            label = { LabelTextLambda(-1).invoke() },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The name is trimmed before it is stored, so "  Tablet " becomes "Tablet". This button
        // does no blank check, so an all-blank field is passed on as "".
        OutlinedButton(onClick = { viewModel.setDeviceName(name.value.trim()) }) { ButtonLambda(3)(this) }
    }
}

/** Advanced: the failover chain, auto-skill and Bedrock max thinking. */
@Composable
fun HeaderLabel(viewModel: AssistantViewModel) {
    // Each collectAsState subscribes to a view-model flow and recomposes this page whenever it
    // emits, so the switches and texts below always show the latest stored values.
    val failover = viewModel.failoverEnabled.collectAsState()
    val chain = viewModel.failoverChainOrder.collectAsState()
    val attempts = viewModel.failoverMaxAttempts.collectAsState()
    val autoSkill = viewModel.autoSkillMode.collectAsState()
    val bedrock = viewModel.bedrockMaxThinking.collectAsState()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Provider failover", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                    // No local state is flipped here. The toggle launches DeviceActionLambda code
                    // 1, and the switch moves only when failoverEnabled emits the new value.
                    // SettingsSectionContent's failover card launches the same code.
                    Switch(checked = failover.value, onCheckedChange = { on ->
                        viewModel.viewModelScope.launch { DeviceActionLambda(1, viewModel, on).invoke() }
                    })
                }
                // The chain is joined with arrows, so ["a", "b"] gives "a → b". An empty chain
                // joins to "", which ifEmpty turns into "none".
                Text("Fallback chain: " + chain.value.joinToString(" \u2192 ").ifEmpty { "none" })
                // The State object itself is passed, not its value, so the picker's chips read the
                // current chain each time they recompose.
                FailoverPicker(viewModel, chain)
                Text("Max fallback attempts: ${attempts.value}", style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each ViewModelAction is remembered per view model, so the same object serves
                    // every recomposition. The onClick lambda just calls its invoke. Codes 0 and 1
                    // sit under the buttons labelled "1" and "2".
                    OutlinedButton(onClick = remember(viewModel) { ViewModelAction(viewModel, 0) }.let { a -> { a.invoke() } }) { Text("1") }
                    OutlinedButton(onClick = remember(viewModel) { ViewModelAction(viewModel, 1) }.let { a -> { a.invoke() } }) { Text("2") }
                }
            }
        }
        // SettingsOptionsContent is built for code 0 with the autoSkill state, then run with the
        // card's ColumnScope as receiver so its content lays out inside the card.
        Card(Modifier.fillMaxWidth()) { SettingsOptionsContent(0, viewModel, autoSkill)(this) }
        // The same builder, with code 1 and the bedrock state, fills the second card.
        Card(Modifier.fillMaxWidth()) { SettingsOptionsContent(1, viewModel, bedrock)(this) }
    }
}

/** The failover chain's two fallbacks: each row picks one keyed provider (SendMessageAction 0 and 1). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FailoverPicker(viewModel: AssistantViewModel, chain: State<List<String>>) {
    // The tokens are collected here rather than passed in, so the chip rows follow key changes
    // without the caller having to collect them.
    val tokens = viewModel.providerTokens.collectAsState()
    // There are exactly two slots, and each slot is a position in the chain list: 0 is the first
    // entry and 1 the second.
    listOf(0, 1).forEach { slot ->
        Text(if (slot == 0) "1st fallback" else "2nd fallback", style = MaterialTheme.typography.labelMedium)
        // One SendMessageAction is remembered per (viewModel, slot), so row 0 and row 1 click into
        // different actions. Each holds the chain State and its own slot.
        val pick = remember(viewModel, slot) { SendMessageAction(viewModel, chain, slot) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only providers with a non-blank key are offered, and with none keyed the row stays
            // empty. A chip is selected when the chain entry at this slot equals its provider id.
            // getOrNull gives null past the end, so a one-entry chain leaves every slot-1 chip
            // unselected.
            tokens.value.filter { it.hasToken }.forEach { token ->
                FilterChip(
                    selected = chain.value.getOrNull(slot) == token.provider.id,
                    onClick = { pick.invoke(token.provider) },
                    label = { Text(token.provider.displayName) },
                )
            }
        }
    }
}

/** The add-key dialog: a provider not yet keyed and the key (the provider picker). */
@Composable
fun AddKeyDialog(existingIds: Set<String>, onDismiss: () -> Unit, onAdd: (AiProvider, String) -> Unit) =
    showTaskPicker(existingIds as Set<Any?>, onDismiss) { provider, key -> if (key.isNotBlank()) onAdd(provider, key) }

/** A self-hosted, OpenAI-compatible server: its base URL, key and model id, saved and made active. */
@Composable
fun SelfHostedSettings(viewModel: AssistantViewModel, provider: AiProvider, modelId: String) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val url = remember { mutableStateOf("") }
    val token = remember { mutableStateOf("") }
    val model = remember(modelId) { mutableStateOf(modelId) }
    // The fields start from the stored URL and key, so that a save that changes only the model keeps them.
    LaunchedEffect(provider) {
        // This runs when first composed and again whenever provider changes, reading the stored
        // values for that provider's id and overwriting anything typed. Until it has run once,
        // both fields show "".
        url.value = viewModel.settingsRepository.baseUrl(provider.id)
        token.value = viewModel.settingsRepository.namedValue(provider.id)
    }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The three fields share one shape: each writes its own MutableState on every
            // keystroke, and LabelTextLambda codes 15, 19 and 17 supply the labels.
            OutlinedTextField(url.value, { url.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(15).invoke() }, singleLine = true)
            OutlinedTextField(token.value, { token.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(19).invoke() }, singleLine = true)
            OutlinedTextField(model.value, { model.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(17).invoke() }, singleLine = true)
            // The handler is remembered on (viewModel, provider), so it is rebuilt when the
            // provider changes. It holds the three MutableState objects, cast to
            // MutableState<Any?>, so at click time it reads whatever the fields contain then.
            val save = remember(viewModel, provider) {
                SettingsClickHandler(viewModel, provider, url as MutableState<Any?>, token as MutableState<Any?>, model as MutableState<Any?>, 3)
            }
            // ButtonLambda(3) is also the label of the device-name and escalation-model save
            // buttons.
            OutlinedButton(onClick = { save.invoke() }) { ButtonLambda(3)(this) }
        }
    }
}

/** The device's memory and storage, against which the models are scored. */
@Composable
fun SectionDivider(capability: DeviceCapability) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            // Build.MODEL is the platform's model string, and "This device" appears only if that
            // is null.
            Text(android.os.Build.MODEL ?: "This device", fontWeight = FontWeight.SemiBold)
            // Both figures are shown as given, in megabytes. For example, 8192 and 50000 give
            // "8192 MB RAM · 50000 MB free storage".
            Text(
                "${capability.totalRamMb} MB RAM \u00b7 ${capability.availableStorageMb} MB free storage",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** On-device tuning: the local model's token budget, large models and the model search. */
@Composable
fun LocalModelSettingsContent(
    viewModel: AssistantViewModel,
    status: State<String?>,
    showAllModels: State<Boolean>,
    contextLength: State<Int>,
    maxTokens: State<Int>,
    useGpu: State<Boolean>,
) {
    // The search text is local and unkeyed, so it is lost once this content leaves composition.
    val query = remember { mutableStateOf("") }
    val searching = viewModel.isSearching.collectAsState()
    val searchStatus = viewModel.searchStatus.collectAsState()
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("On-Device Tuning", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Text("Max output tokens: ${maxTokens.value}", style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There are three fixed budgets, and a chip is selected only on an exact match, so a
            // stored 3000 selects none. Each click passes VaultSuspendAction code 1 itself as the
            // launched coroutine's block, with the chosen number.
            listOf(2048, 4096, 8192).forEach { tokens ->
                FilterChip(
                    selected = maxTokens.value == tokens,
                    onClick = { viewModel.viewModelScope.launch(block = VaultSuspendAction(viewModel, tokens, 1)) },
                    label = { StepsLabelLambda(tokens, 1).invoke() },
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Show models too heavy for this device", Modifier.weight(1f))
            val onLarge = remember(viewModel) { SettingsCallback(viewModel, 1) }
            // Each toggle first calls SettingsCallback code 1 synchronously with the new value,
            // and only then launches DeviceActionLambda code 3. The switch follows showAllModels,
            // not the local tap.
            Switch(checked = showAllModels.value, onCheckedChange = { on ->
                onLarge(on)
                viewModel.viewModelScope.launch { DeviceActionLambda(3, viewModel, on).invoke() }
            })
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Local thinking", Modifier.weight(1f))
            // The switch reflects useGpu and sends each change through DeviceActionLambda code 5
            // in viewModelScope.
            Switch(checked = useGpu.value, onCheckedChange = { on ->
                viewModel.viewModelScope.launch { DeviceActionLambda(5, viewModel, on).invoke() }
            })
        }
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), label = { LabelTextLambda(0).invoke() }, singleLine = true)
        // The read token goes where the downloads and searches read it (InputHandlerLambda 0).
        val token = remember { mutableStateOf(viewModel.pullConfig.fieldValue) }
        // Edits go to InputHandlerLambda code 0, not to token.value. The field shows token.value,
        // so typed text appears only if that handler writes it back into the state it holds.
        val onToken = remember(viewModel) { InputHandlerLambda(viewModel, token as MutableState<Any?>, 0) }
        OutlinedTextField(token.value, { onToken(it) }, Modifier.fillMaxWidth(), label = { LabelTextLambda(1).invoke() }, singleLine = true)
        // The button is enabled only while no search runs and the query is not blank. The query is
        // trimmed before searchModels, so " tiny " sends "tiny".
        OutlinedButton(onClick = { viewModel.searchModels(query.value.trim()) }, enabled = !searching.value && query.value.isNotBlank()) {
            Text("Search Hugging Face")
        }
        (searchStatus.value ?: status.value)?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}

/** Downloading a .litertlm file from any URL into the custom models. */
@Composable
fun CustomModelContent(
    viewModel: AssistantViewModel,
    url: MutableState<String>,
    name: MutableState<String>,
    progress: State<Float?>,
    error: State<String?>,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Custom Model URL", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(url.value, { url.value = it }, Modifier.fillMaxWidth(), label = { Text("https://\u2026/model.litertlm") }, singleLine = true)
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
        // A null progress means no download is running. A value draws a determinate bar, which
        // LinearProgressIndicator expects in the range 0 to 1.
        progress.value?.let { p -> LinearProgressIndicator(progress = { p }, modifier = Modifier.fillMaxWidth()) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        // The button is disabled while progress is non-null, so a second download cannot start
        // from here meanwhile. URL and name are trimmed, and a blank name is passed as "".
        TextButton(
            onClick = { viewModel.downloadCustomModel(url.value.trim(), name.value.trim()) },
            enabled = url.value.isNotBlank() && progress.value == null,
        ) { Text("Download") }
    }
}

/** Appearance, capsule and guardrails. */
@Composable
fun SettingsPanel(viewModel: AssistantViewModel) {
    val theme = viewModel.themeMode.collectAsState()
    val accent = viewModel.themeAccent.collectAsState()
    val steps = viewModel.maxTaskSteps.collectAsState()
    val blocked = viewModel.blockedApps.collectAsState()
    val blockInput = remember { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The background display's state is collected inside the column but within the same
        // composable, and it feeds only the second appearance card.
        val bgRunning = viewModel.backgroundDisplayManager.isRunning.collectAsState()
        val preview = viewModel.backgroundDisplayManager.previewFrame.collectAsState()
        // AppearanceCardContent's code picks its card: 0 takes theme and accent, 1 the background
        // display's running flag and preview frame.
        Card(Modifier.fillMaxWidth()) { AppearanceCardContent(viewModel, theme, accent, 0).Content() }
        Card(Modifier.fillMaxWidth()) { AppearanceCardContent(viewModel, bgRunning, preview, 1).Content() }
        val context = androidx.compose.ui.platform.LocalContext.current
        // This reads the secure setting that lists enabled accessibility services. orEmpty turns a
        // missing value into "", and the test is a plain substring match on this package name. The
        // value is read on each recomposition, not observed.
        val accessibilityOn = android.provider.Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services")
            .orEmpty().contains(context.packageName)
        Card(Modifier.fillMaxWidth()) { AccessibilityCard(context, accessibilityOn).Content() }
        val capsule = viewModel.floatingCapsuleEnabled.collectAsState()
        Card(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Floating capsule", fontWeight = FontWeight.SemiBold)
                    Text("A bubble over other apps to ask about the screen.", style = MaterialTheme.typography.bodySmall)
                }
                // The callback is built with the context and remembered per view model. The switch
                // passes its new value to it rather than setting anything, so it moves only when
                // floatingCapsuleEnabled emits.
                val onCapsule = remember(viewModel) { PermissionLauncherCallback(context, viewModel, 0) }
                Switch(checked = capsule.value, onCheckedChange = { onCapsule.invoke(it) })
            }
        }
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Guardrails", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                Text("Max steps per task: ${steps.value}", style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The limits are 10, 25 and 50, matched exactly, so any other stored limit
                    // selects no chip. A click passes VaultSuspendAction code 3 as the launched
                    // block.
                    listOf(10, 25, 50).forEach { n ->
                        FilterChip(
                            selected = steps.value == n,
                            onClick = { viewModel.viewModelScope.launch(block = VaultSuspendAction(viewModel, n, 3)) },
                            label = { StepsLabelLambda(n, 0).invoke() },
                        )
                    }
                }
                // sorted() orders the blocked package names alphabetically for display only, and
                // each row acts on its own package name.
                blocked.value.sorted().forEach { app ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(app, Modifier.weight(1f))
                        TextButton(onClick = { viewModel.viewModelScope.launch { viewModel.settingsRepository.setLastServerUrl(app) } }) {
                            Text("Unblock")
                        }
                    }
                }
                OutlinedTextField(blockInput.value, { blockInput.value = it }, Modifier.fillMaxWidth(), label = { Text("Package to block") }, singleLine = true)
                // This is a three-argument InputActionHandler, a different one from the composable
                // of that name in this file. It holds blockInput and reads it at click time.
                val block = remember(viewModel) { InputActionHandler(viewModel, blockInput as MutableState<Any?>, 0) }
                OutlinedButton(onClick = { block.invoke() }) { ButtonLabelContent(4).Content() }
            }
        }
        // The three server fields are remembered here and passed as states to McpServersSection,
        // which edits them in place, so typed text survives recomposition of this panel.
        val serverName = remember { mutableStateOf("") }
        val serverUrl = remember { mutableStateOf("") }
        val serverSecret = remember { mutableStateOf("") }
        val servers = viewModel.mcpServerManager.servers.collectAsState()
        Card(Modifier.fillMaxWidth()) { app.chat2.McpServersSection(viewModel, context, serverName, serverUrl, serverSecret, servers) }
    }
}

/**
 * The connectors with their status, each with its sign-in (ConnectorDetail): an OAuth client id
 * kept as it is typed (ConnectorRequestJob) and Authorize (ConfigToggle 27's PKCE launch, whose
 * redirect SettingsCallback 6 completes), a pasted API key or bot token, or Disconnect.
 */
@Composable
fun DividerLabel(viewModel: AssistantViewModel, connectors: List<Connector>, helper: PermissionHelper) {
    // SettingsCallback code 6 is given the ActivityResult of whatever activity the launcher
    // starts.
    val onResult = remember(viewModel) { SettingsCallback(viewModel, 6) }
    // The launcher is registered during composition, unconditionally, so it already exists before
    // any Authorize tap hands it to ConfigToggle.
    val launcher = androidx.activity.compose.rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
    ) { onResult(it) }
    // connect (code 8) is called with a connector id after a token is saved. clientIdOf (code 9)
    // is called with an id, and its result is used as a String.
    val connect = remember(viewModel) { SettingsCallback(viewModel, 8) }
    val clientIdOf = remember(viewModel) { SettingsCallback(viewModel, 9) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The states below are remembered by position inside this loop. Keying them on config.id
        // means a different connector landing at a position starts with fresh fields instead of
        // another connector's text.
        connectors.forEach { connector ->
            val config = connector.config
            val status = connector.status
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(config.name, fontWeight = FontWeight.SemiBold)
                    Text(config.description, style = MaterialTheme.typography.bodySmall)
                    // The status is shown as its enum constant name in lower case.
                    Text(status.name.lowercase(), style = MaterialTheme.typography.labelSmall)
                }
                // The field is seeded once per connector id from clientIdOf. The cast throws if
                // that callback returns null or anything other than a String.
                val oauthCode = remember(config.id) { mutableStateOf(clientIdOf(config.id) as String) }
                val token = remember(config.id) { mutableStateOf("") }
                // onSaveToken runs in a fixed order: it saves the trimmed key, clears the field,
                // then calls connect with the id. Each client-id edit is trimmed and saved in a
                // coroutine through ConnectorRequestJob code 0.
                app.chat2.ConnectorDetail(
                    status, config, oauthCode,
                    onOAuthCodeChange = { c, code -> viewModel.viewModelScope.launch(block = ConnectorRequestJob(viewModel, c.id, code.trim(), 0)) },
                    onAuthorize = { c -> common.ConfigToggle(27, viewModel, launcher).invoke(c) },
                    tokenState = token,
                    onSaveToken = { c, key ->
                        viewModel.connectorManager.saveAccessToken(c.id, key.trim())
                        token.value = ""
                        connect(c.id)
                    },
                    onDisconnect = { c -> viewModel.connectorManager.disconnect(c.id) },
                )
            }
        }
    }
}

/** The allowlist picker: every tool with a check box (checked: runs unasked), and a reset. */
@Composable
fun ToolAllowlistPicker(
    viewModel: AssistantViewModel,
    allowlist: Set<String>,
    onReset: () -> Unit,
    onToggle: (String, Boolean) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The count is the size of the allowlist, while the rows come from toolMap alone. An
            // allowed name missing from toolMap is counted but gets no row.
            Text("Auto-approved tools (${allowlist.size})", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            // Reset only calls onReset, so the caller decides what the allowlist becomes.
            TextButton(onClick = onReset) { ButtonLabelContent(2).Content() }
        }
        // Rows follow the sorted toolMap keys. The whole row is toggleable and reports (tool, new
        // value) to onToggle. The picker keeps no state, so a row changes only when the caller
        // passes a new allowlist.
        viewModel.toolMap.keys.sorted().forEach { tool ->
            Row(
                Modifier.fillMaxWidth().toggleable(value = tool in allowlist, onValueChange = { onToggle(tool, it) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onCheckedChange is null, so the box takes no clicks of its own, and a tap
                // anywhere on the row reaches onToggle once, through toggleable.
                androidx.compose.material3.Checkbox(checked = tool in allowlist, onCheckedChange = null)
                Text(tool)
            }
        }
    }
}
