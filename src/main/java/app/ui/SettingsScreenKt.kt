@file:JvmName("SettingsScreenKt")
/*
 * Defines a large set of prebuilt content singletons and PageScreen, which draws a page from an
 * AssistantViewModel. PageScreen either keeps the view model it is given or creates one through
 * the current store owner. It then collects eight model properties and builds a launcher whose
 * callback is a ViewModelCallback on the model. It also builds a saved page state and a boolean
 * sheet flag, and hands them all to settingsScaffoldContent inside a Scaffold; when the flag is
 * true it first shows the clear-data dialog.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.TaskRunReport
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.RadioButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.actions.SelectCallback
import app.cards.CardContent
import app.content.ActionButtonContent
import app.screens.ProviderPickerContent
import app.screens.ProviderSectionContent
import app.state.StateFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import defaults.InitialValue
import state.StateAction
import state.StateSlotContent
import ai.daldedor.mobileclaw.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.agent.AiProvider
import app.agent.ToolApprovalMode
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import app.connector.ConnectorStatus
import app.content.ContentLambda
import app.ui.lambda.StringUtils
import app.schedule.DeferredSetupAction
import app.ui.compose.IconResource
import app.ui.compose.SlotContent
import app.util.JsonKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.ui.text.font.FontWeight
import app.agent.AiModel
import kotlin.math.min
import ai.daldedor.mobileclaw.worker.FleetNode
import ai.daldedor.mobileclaw.worker.FlowPlaybook
import ai.daldedor.mobileclaw.worker.MemoryEntry
import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.TabRow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.setValue
import app.agent.DeviceCapability
import app.agent.DownloadState
import app.agent.FitRating
import app.agent.LlmProvider
import app.agent.LocalModelInfo
import app.agent.LocalModelRepository
import app.agent.ModelFitAssessment
import app.agent.Unavailable
import ai.daldedor.mobileclaw.tools.ClawAccessibilityService
import ai.daldedor.mobileclaw.tools.ClawNotificationListener
import ai.daldedor.mobileclaw.worker.DeviceHealthStatus
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.runtime.MutableIntState

@JvmField
val stableFlags: Int = 0

const val stableFlagsDefault = 0

// Composable lambda singletons: each wraps one case of its content class under a fixed group key.
@JvmField val labelContent5 = z1.a_2(false, -1081441247, LabelContent(5))
@JvmField val labelContent0 = z1.a_2(false, -1004248493, LabelContent(0))
@JvmField val labelContent1 = z1.a_2(false, -2103711306, LabelContent(1))
@JvmField val labelContent2 = z1.a_2(false, 560474545, LabelContent(2))
@JvmField val labelContent3 = z1.a_2(false, 1155347633, LabelContent(3))
@JvmField val labelContent4 = z1.a_2(false, -1851758454, LabelContent(4))
@JvmField val labelContent7 = z1.a_2(false, -1534067323, LabelContent(7))
@JvmField val labelContent8 = z1.a_2(false, 119046766, LabelContent(8))
@JvmField val labelContent9 = z1.a_2(false, 1807859392, LabelContent(9))
@JvmField val labelContent10 = z1.a_2(false, -1566324798, LabelContent(10))
@JvmField val labelContent11 = z1.a_2(false, 1962715883, LabelContent(11))
@JvmField val labelContent12 = z1.a_2(false, -1100120118, LabelContent(12))
@JvmField val labelContent6 = z1.a_2(false, -2105347915, LabelContent(6))
/**
 * labelContent21 and labelContent28 are the fifth and sixth arguments of the h5_2.a call in
 * PageScreen, made only when showModelInfoSheet is true.
 */
@JvmField val labelContent21 = z1.a_2(false, 32965515, LabelContent(21))
@JvmField val labelContent28 = z1.a_2(false, 214698764, LabelContent(28))
/**
 * ItemContent takes a second byte argument besides its index, and every ItemContent field here
 * passes 0 for it.
 */
@JvmField val labelContent26 = z1.a_2(false, 218632768, LabelContent(26))
@JvmField val labelContent13 = z1.a_2(false, 437919773, LabelContent(13))
@JvmField val labelContent14 = z1.a_2(false, -264676066, LabelContent(14))
@JvmField val labelContent15 = z1.a_2(false, 1941805537, LabelContent(15))
@JvmField val labelContent16 = z1.a_2(false, 876838306, LabelContent(16))
@JvmField val labelContent17 = z1.a_2(false, 1721068682, LabelContent(17))
@JvmField val labelContent18 = z1.a_2(false, 489776139, LabelContent(18))
@JvmField val labelContent19 = z1.a_2(false, 1603431913, LabelContent(19))
@JvmField val labelContent20 = z1.a_2(false, 372139370, LabelContent(20))
@JvmField val labelContent22 = z1.a_2(false, 420483759, LabelContent(22))
@JvmField val labelContent23 = z1.a_2(false, -408212906, LabelContent(23))
@JvmField val labelContent24 = z1.a_2(false, 979587124, LabelContent(24))
@JvmField val labelContent25 = z1.a_2(false, 501623925, LabelContent(25))
@JvmField val labelContent27 = z1.a_2(false, -337118250, LabelContent(27))
@JvmField val labelContent29 = z1.a_2(false, -291561988, LabelContent(29))

/**
 * The settings screen: the root list and the page it opens, with the clear-data dialog. Without a
 * view model given, one is created through the current store owner (as hiltViewModel does).
 */
@Composable
fun PageScreen(assistant: AssistantViewModel? = null) {
    // Default argument: resolve the view model from the current store owner.
    val model = assistant ?: hiltViewModel<AssistantViewModel>()
    // Of these reads only showModelPicker is used in this function; the other seven go on to
    // settingsScaffoldContent.
    val selectedProvider = model.selectedProvider.collectAsState()
    val selectedModel = model.selectedModel.collectAsState()
    val apiKey = model.apiKey.collectAsState()
    val providerOptions = model.providerOptions.collectAsState()
    val showModelPicker = model.showModelPickerFlow.collectAsState()
    val permissionRequests = model.permissionRequests.collectAsState()
    val permissionStatus = model.permissionStatus.collectAsState()
    val connectorStatuses = model.connectorStatuses.collectAsState()

    val onResult = remember(model) { ViewModelCallback(model, 6) }
    // launcher is used here only as an argument to settingsScaffoldContent.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult(it) }
    val savedPageState = rememberSaveable(saver = pageSaver) { InitialValue(3).invoke() }
    // The sheet flag starts as false.
    val showModelInfoSheet = remember { mutableStateOf(false) }

    // The flag is read from showModelPickerFlow, but the call goes to the separate
    // showModelPicker property, and it is made during this pass whenever the flag is true.
    if (showModelPicker.value) {
        model.showModelPicker.value = false
    }

    if (showModelInfoSheet.value) {
        // ConfirmButtonContent and StateSlotContent receive the same
        // showModelInfoSheet object, so all three act on one flag.
        val onDismiss = remember { StateAction(showModelInfoSheet, 18) }
        AlertDialog(
            onDismissRequest = { onDismiss.invoke() },
            confirmButton = { ConfirmButtonContent(model, showModelInfoSheet, 0).invoke() },
            dismissButton = { StateSlotContent(showModelInfoSheet, 9).invoke() },
            title = { labelContent21.invoke(currentComposer, 0) },
            text = { labelContent28.invoke(currentComposer, 0) },
        )
    }

    Scaffold(
        topBar = { StateSlotContent(savedPageState, 10).invoke() },
        content = settingsScaffoldContent(
            savedPageState,
            model,
            launcher,
            selectedProvider,
            selectedModel,
            providerOptions,
            connectorStatuses,
            permissionRequests,
            apiKey,
            permissionStatus,
            showModelInfoSheet,
        ),
    )
}

/*
 * Builds the root settings list. It first derives summary values from the provider, key, connector
 * and device inputs, then emits three headed groups of rows inside one scrolling column. Every row
 * goes through SettingsSectionRow, and tapping it only reports a fixed SettingsSection to
 * onSelect, leaving navigation to the caller. The top-level slots are shared state. Of them only
 * itemTextStyle, each row's trailing chevron, is read here.
 */
// Part of the settings screen: the main list of settings sections and the
// rows that open each one.

lateinit var cardShapeLambda: SlotContent
/**
 * These slots, like cardShapeLambda above, start unassigned because they are lateinit. Reading any
 * of them before assignment throws UninitializedPropertyAccessException.
 */
lateinit var footerLambda: SlotContent
lateinit var captionStyle: SlotContent
lateinit var contentColor: SlotContent
lateinit var headerSlot: SlotContent
var itemTextStyle: SlotContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) }
lateinit var bodySlot: SlotContent
lateinit var detailSlot: SlotContent
lateinit var actionRowLambda: SlotContent

/**
 * The settings root: one row per settings section, grouped under general,
 * security and system headings. Tapping a row calls [onSelect] with its section.
 */
@Composable
fun SettingsContent(
    provider: AiProvider,
    modelId: String,
    keys: List<KeyEntry>,
    connectors: List<Connector>,
    toolApprovalMode: ToolApprovalMode,
    deviceLabel: String,
    onSelect: (SettingsSection) -> Unit,
) {
    // find returns the first model whose modelId matches, or null when none does, so duplicate ids
    // resolve to the earliest entry.
    val providerModel = provider.models.find { it.modelId == modelId }
    // With no match the raw id is shown instead; for example, an id absent from provider.models
    // appears verbatim in the AI provider subtitle.
    val modelName = providerModel?.displayName ?: modelId
    // Only entries with hasToken count, so a list of three keys where one lacks a token gives 2.
    val keyCount = keys.count { it.hasToken }
    // The connected and total counts feed the connectors subtitle resource as its two format
    // arguments, for example 2 connected of 5 total.
    val connectedCount = connectors.count { it.status == ConnectorStatus.CONNECTED }
    val totalCount = connectors.size

    // The column scrolls because the rows outgrow the screen; rememberScrollState keeps the offset
    // across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
    ) {
        // ── GENERAL ──
        SectionHeader(stringResource(R.string.settings_section_general))
        // Setup & Preflight (green 1-tap checklist for perms + battery)
        SettingsSectionRow(
            icon = StringResources.preflightIcon(),
            title = "Setup & Preflight Check",
            subtitle = "1-tap green checklist for permissions, battery & model readiness",
            onClick = { onSelect(SettingsSection.Preflight) },
        )
        // Dividers sit only between rows of the same group, all inset 56dp from the start. None
        // precedes a heading.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Memory Vaults (Client/Personal Folders + Backup)
        SettingsSectionRow(
            icon = JsonKt.storageIcon(),
            title = "Memory Vaults & Crew Backup",
            subtitle = "Isolated client/personal folders · Plan changelogs · 1-tap backup",
            onClick = { onSelect(SettingsSection.MemoryVaults) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Fleet (Tailscale Extras)
        SettingsSectionRow(
            icon = StringUtils.systemIcon(),
            title = "Tailscale Fleet & Flow Playbooks",
            subtitle = "Connect extra phones/nodes over Tailscale · Saved UI playbooks",
            onClick = { onSelect(SettingsSection.Fleet) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Reports & Takeover
        SettingsSectionRow(
            icon = AppIcons.reportsIcon(),
            title = "Task Reports & Human Takeover",
            subtitle = "Pass/Fail run cards · Screenshot strip · Saved checkpoints",
            onClick = { onSelect(SettingsSection.Reports) },
        )
        // The next row's subtitle counts keys only when keyCount is above zero: 1 gives "Name · 1
        // key", 3 gives "Name · 3 keys", and 0 falls back to the no-keys string resource.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // AI Provider & API Keys
        SettingsSectionRow(
            icon = DeferredSetupAction.providerIcon(),
            title = stringResource(R.string.settings_ai_provider),
            subtitle = if (keyCount > 0) "${modelName} · $keyCount key${if (keyCount != 1) "s" else ""}" else stringResource(R.string.settings_no_keys_configured),
            onClick = { onSelect(SettingsSection.AiProvider) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Models
        SettingsSectionRow(
            icon = AppIcons.modelsIcon(),
            title = "Models (Local & Cloud / OpenRouter)",
            subtitle = "4 GB to 12 GB+ (S26+/Tablet) · QAT/Custom .litertlm · Auto-Tune",
            onClick = { onSelect(SettingsSection.Models) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Appearance & Guardrails
        SettingsSectionRow(
            icon = SectionIcons.appearanceIcon(),
            title = "Appearance, Capsule & Guardrails",
            subtitle = "Theme & colors · Floating capsule · Background window · Blocklist · MCP",
            onClick = { onSelect(SettingsSection.Appearance) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Worker & Tailscale
        SettingsSectionRow(
            icon = WorkerIcons.workerIcon(),
            title = "Worker & Tailscale Mode",
            subtitle = "Standalone / Cloud escalation · Trusted mode · Tailscale server",
            onClick = { onSelect(SettingsSection.Worker) },
        )
        // This is the last divider of the general group. The Connectors row below is followed
        // directly by the security heading.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Connectors
        SettingsSectionRow(
            icon = SectionIcons.connectorsIcon(),
            title = stringResource(R.string.settings_connectors),
            subtitle = stringResource(
                R.string.settings_connectors_subtitle,
                connectedCount,
                totalCount,
            ),
            onClick = { onSelect(SettingsSection.Connectors) },
        )

        // ── SECURITY & POLICY ──
        SectionHeader(stringResource(R.string.settings_section_security))
        // Permissions
        SettingsSectionRow(
            icon = SectionIcons.permissionsIcon(),
            title = stringResource(R.string.settings_permissions),
            subtitle = stringResource(
                R.string.settings_permissions_subtitle,
                toolApprovalMode.label,
            ),
            onClick = { onSelect(SettingsSection.Permissions) },
        )

        // ── SYSTEM ──
        SectionHeader(stringResource(R.string.settings_section_system))
        // Device
        SettingsSectionRow(
            icon = StringUtils.systemIcon(),
            title = stringResource(R.string.settings_device),
            subtitle = if (deviceLabel.isBlank()) {
                // isBlank treats an empty or whitespace-only label as unset, so "   " shows this
                // configure prompt rather than spaces.
                stringResource(R.string.settings_configure_device)
            } else {
                // Any label with visible characters is shown exactly as passed in, untrimmed.
                deviceLabel
            },
            onClick = { onSelect(SettingsSection.DeviceName) },
        )
        // The Device row opens the system group, so the first divider of that group comes after it
        // rather than before it.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Data & Storage
        SettingsSectionRow(
            icon = JsonKt.storageIcon(),
            title = stringResource(R.string.settings_data_storage),
            subtitle = stringResource(R.string.settings_clear_history),
            onClick = { onSelect(SettingsSection.DataStorage) },
        )
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // Advanced (failover + bedrock max thinking)
        SettingsSectionRow(
            icon = WorkerIcons.workerIcon(),
            title = "Advanced",
            subtitle = "Failover · Auto-skill · Bedrock max thinking",
            onClick = { onSelect(SettingsSection.Advanced) },
        )
        // The About subtitle is a fixed literal in this function and does not change with any of
        // the parameters.
        HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
        // About
        SettingsSectionRow(
            icon = StringUtils.aboutIcon(),
            title = stringResource(R.string.settings_about),
            subtitle = "v1.3.3",
            onClick = { onSelect(SettingsSection.About) },
        )

        // ── FOOTER ──
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Renders one tappable row. The title is used twice, as the headline and alongside the icon in the
 * leading slot, while the subtitle becomes supporting text.
 */
@Composable
fun SettingsSectionRow(icon: IconResource, title: String, subtitle: String, onClick: () -> Unit) {
    // The whole ListItem is clickable, so a tap anywhere on the row fires onClick.
    ListItem(
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = {
            ContentLambda(icon, title)
        },
        headlineContent = { Text(title) },
        supportingContent = {
            Text(subtitle)
        },
        trailingContent = itemTextStyle,
    )
}

/*
 * Builds the settings screen where the user manages API keys and chooses which AI model the
 * assistant uses. It combines the view model's key list and local model repository into one
 * ordered list of model choices, and sends every user action (add key, remove key, pick model,
 * custom model ID) back to the view model. Dialog visibility lives in remembered state inside the
 * composable, so each dialog is shown by setting a value and closed by clearing it.
 */
/**
 * Renders the key list, the on-device and self-hosted sections and the model picker for the
 * current provider and model ID. The `keys` parameter drives the key list and header card, while
 * the model choices are built from `viewModel.apiKeys`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun generativeAiKeySettingsContent(
    viewModel: AssistantViewModel,
    provider: AiProvider,
    modelId: String,
    keys: List<ApiKeyEntry>,
    onOpenLocalModels: (Boolean) -> Unit,
) {
    // Tracks whether the model dropdown is open; it closes after any pick or on dismiss.
    val modelMenuExpanded = remember { mutableStateOf(false) }
    val showAddKeyDialog = remember { mutableStateOf(false) }
    // Non-null while the remove-key confirmation is showing, and holds the provider whose key
    // would be removed.
    val keyToRemove = remember { mutableStateOf<AiProvider?>(null) }
    // Non-null while the custom model ID dialog is open, and holds the provider that the typed ID
    // will be sent with.
    val customModelProvider = remember { mutableStateOf<AiProvider?>(null) }
    // The text field contents for the custom model dialog; it is reset to empty whenever that
    // dialog closes.
    val customModelId = remember { mutableStateOf("") }

    val enabledKeys = keys.filter { it.enabled }
    val localModels = viewModel.localModelRepository
    // Models of every provider that has an enabled key
    val keyedModels = ArrayList<Pair<AiProvider, AiModel>>()
    for (entry in viewModel.apiKeys.value.filter { it.enabled }) {
        keyedModels.addAll(entry.provider.models.map { Pair(entry.provider, it) })
    }
    // On-device models are offered only once at least one of them is downloaded
    val localEntries = if (localModels.getAllModels().any { localModels.resolveModelPath(it.id) != null }) {
        AiProvider.LOCAL_GEMMA.models
            .filter { localModels.resolveModelPath(it.id) != null }
            .map { Pair(AiProvider.LOCAL_GEMMA, it) }
    } else {
        emptyList()
    }
    // Local entries come before keyed ones, so when a model is downloaded the first option is a
    // LOCAL_GEMMA model.
    val modelOptions = localEntries + keyedModels

    // If the model ID is not one of the provider's listed models, such as an ID typed into the
    // custom dialog, the raw ID is shown in place of a display name.
    var modelName = modelId
    val currentModel = provider.models.firstOrNull { it.id == modelId }
    if (currentModel != null) {
        modelName = currentModel.name
    }

    if (showAddKeyDialog.value) {
        // Receives the ids of providers that already have an enabled key. The dialog closes only
        // after `addApiKey` has been called.
        AddKeyDialog(
            enabledKeys.map { it.provider.id }.toSet(),
            { showAddKeyDialog.value = false },
            { keyProvider, key ->
                viewModel.addApiKey(keyProvider, key)
                showAddKeyDialog.value = false
            },
        )
    }

    val pendingProvider = customModelProvider.value
    if (pendingProvider != null) {
        // All three exits (confirm, cancel and dismiss) clear both the provider and the typed ID,
        // so the next opening starts from fresh state. Confirm passes the typed text to
        // `selectModel` exactly as entered.
        AlertDialog(
            onDismissRequest = {
                customModelProvider.value = null
                customModelId.value = ""
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.selectModel(pendingProvider, customModelId.value)
                    customModelProvider.value = null
                    customModelId.value = ""
                }) {
                    Text("Use")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    customModelProvider.value = null
                    customModelId.value = ""
                }) {
                    Text("Cancel")
                }
            },
            title = { Text("Custom ${pendingProvider.name} model") },
            text = {
                OutlinedTextField(
                    value = customModelId.value,
                    onValueChange = { customModelId.value = it },
                    label = { Text("Model ID") },
                    singleLine = true,
                )
            },
        )
    }

    val removingProvider = keyToRemove.value
    if (removingProvider != null) {
        // The key is deleted only from this confirm button. The trash icon in the list only opens
        // this dialog.
        AlertDialog(
            onDismissRequest = { keyToRemove.value = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.removeApiKey(removingProvider)
                    keyToRemove.value = null
                }) {
                    Text("Remove")
                }
            },
            dismissButton = {
                TextButton(onClick = { keyToRemove.value = null }) {
                    Text("Cancel")
                }
            },
            title = { Text("Remove key?") },
            text = { Text("The key for ${removingProvider.name} will be deleted.") },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        Spacer(Modifier.height(8.dp))
        // Shows the active provider and model only when the key list has at least one enabled key.
        // Otherwise it shows a prompt to add one.
        if (enabledKeys.isNotEmpty()) {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(provider.name, style = MaterialTheme.typography.labelSmall)
                    Text(modelName, style = MaterialTheme.typography.titleMedium)
                }
            }
        } else {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Text("Add an API key to get started.", modifier = Modifier.padding(16.dp))
            }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "YOUR KEYS",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        if (enabledKeys.isEmpty()) {
            Text(
                "No keys added yet.",
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            for (entry in enabledKeys) {
                // Only the last four characters of a key are shown
                var maskedKey = entry.key
                // Keys of four characters or fewer are shown unmasked. At most 12 asterisks are
                // added, so a 20-character key shows as 12 stars plus its last 4 characters, and a
                // 6-character key shows as 2 stars plus its last 4.
                if (maskedKey.length > 4) {
                    maskedKey = "*".repeat(min(maskedKey.length - 4, 12)) + maskedKey.takeLast(4)
                }
                ListItem(
                    headlineContent = { Text(entry.provider.name) },
                    supportingContent = { Text(maskedKey) },
                    leadingContent = { Icon(Icons.Default.Lock, contentDescription = null) },
                    trailingContent = {
                        IconButton(onClick = { keyToRemove.value = entry.provider }) {
                            Icon(Icons.Default.Delete, contentDescription = "Remove key")
                        }
                    },
                )
                HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
            }
        }
        Spacer(Modifier.height(12.dp))
        OutlinedButton(
            onClick = { showAddKeyDialog.value = true },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Add key")
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "ON-DEVICE",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        // This is read again on every recomposition, so the count follows downloads only as often
        // as this screen recomposes.
        val downloadedCount = viewModel.downloadedModelCount()
        Card(
            onClick = { onOpenLocalModels(true) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("On-device models ($downloadedCount downloaded)", modifier = Modifier.padding(16.dp))
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "SELF-HOSTED",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        // Receives the current model ID only when CUSTOM is the active provider. For every other
        // provider it gets an empty string, so it never shows another provider's model.
        SelfHostedSettings(
            viewModel,
            AiProvider.CUSTOM,
            if (provider == AiProvider.CUSTOM) modelId else "",
        )
        Spacer(Modifier.height(24.dp))
        // The whole model picker is hidden when there are no options. This also ensures that
        // `modelOptions.first()` in the custom entry below always has an element.
        if (modelOptions.isNotEmpty()) {
            Text(
                "MODEL",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(8.dp))
            ExposedDropdownMenuBox(
                expanded = modelMenuExpanded.value,
                onExpandedChange = { modelMenuExpanded.value = it },
            ) {
                // The field is read-only and only displays the current model name; choices are
                // made through the menu anchored to it.
                OutlinedTextField(
                    value = modelName,
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier.menuAnchor().fillMaxWidth(),
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = modelMenuExpanded.value) },
                )
                ExposedDropdownMenu(
                    expanded = modelMenuExpanded.value,
                    onDismissRequest = { modelMenuExpanded.value = false },
                ) {
                    // Each pick sends its own provider along with the model ID, so choosing a
                    // model can switch the active provider too.
                    modelOptions.forEach { (optionProvider, model) ->
                        DropdownMenuItem(
                            text = { Text(model.name) },
                            onClick = {
                                viewModel.selectModel(optionProvider, model.id)
                                modelMenuExpanded.value = false
                            },
                        )
                    }
                    // The custom ID is attached to the provider of the option whose ID matches the
                    // current model. If none matches, as with an ID entered earlier by hand, it
                    // falls back to the first option's provider, which is a local model when one
                    // is downloaded. The field is pre-filled with the current model ID.
                    DropdownMenuItem(
                        text = { Text("Custom model ID…") },
                        onClick = {
                            customModelProvider.value =
                                modelOptions.firstOrNull { it.second.id == modelId }?.first ?: modelOptions.first().first
                            customModelId.value = modelId
                            modelMenuExpanded.value = false
                        },
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws a section label in the same style as the inline headers above, but with its own start, top
 * and bottom padding.
 */
@Composable
fun SectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelSmall,
    )
}

/*
 * Builds Compose UI for several settings-style views: a task report list with optional takeover
 * and checkpoint cards, a provider settings screen, an about header, a provider picker dialog, a
 * labeled text field with a visibility toggle, and a selectable row. The three content holders
 * are shared slots that three of these functions read while building their layout.
 */

/** Content passed as the picker dialog title in `showTaskPicker`. */
val pickerTitleContent: @Composable () -> Unit = { LabelTextLambda(22).invoke() }
val aboutCardContent: @Composable ColumnScope.() -> Unit = { ButtonLambda(6)(this) }
val reportsActionContent: @Composable RowScope.() -> Unit = { ButtonLambda(16)(this) }

/**
 * Renders one report as a card whose content gets the report and a formatted time. The time is
 * rebuilt only when needed, so a long list does not reformat every timestamp on each pass.
 */
@Composable
fun showTaskReportItem(report: TaskRunReport) {
    // The formatted time is cached until the timestamp changes
    val formattedTime = remember(report.timestamp) {
        SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(Date(report.timestamp))
    }
    Card(Modifier.fillMaxWidth()) { CardContent(21, report, formattedTime).invoke() }
}

/**
 * Lays out a padded vertical column with 14f spacing. It holds an optional takeover card, an
 * optional checkpoint card, a header row, then either an empty-state text or one item per report,
 * and finally a 16f spacer.
 */
@Composable
fun showTaskReports(viewModel: AssistantViewModel) {
    val reportsState = viewModel.taskReports.collectAsState()
    val checkpointState = viewModel.taskCheckpoint.collectAsState()
    val takeoverState = viewModel.humanTakeoverRequest.collectAsState()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // A null request yields no card.
        val takeover = takeoverState.value
        if (takeover != null) {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiaryContainer)) {
                CardContent(19, takeover, viewModel).invoke()
            }
        }
        // Same pattern as the takeover card, but the card uses the secondary container colour.
        val checkpoint = checkpointState.value
        if (checkpoint != null) {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)) {
                CardContent(20, checkpoint, viewModel).invoke()
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The title is built from the current list size.
            Text("Task Reports (${reportsState.value.size})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            if (reportsState.value.isNotEmpty()) {
                // This button appears only for a non-empty list and shows `reportsActionContent`.
                val onClick = remember(viewModel) { ViewModelAction(viewModel, 3) }
                TextButton(onClick = { onClick.invoke() }, content = reportsActionContent)
            }
        }
        if (reportsState.value.isEmpty()) {
            Text(
                "No task reports yet. Completed UI tests, relay jobs, and chat runs will appear here with Pass/Fail status, model used, and captured screenshots.",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
            )
        } else {
            for (report in reportsState.value) {
                showTaskReportItem(report)
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Renders a full-width text field for `value` with an optional label, a leading part, and a
 * trailing toggle that flips visibility state kept by this call. Input is reported through
 * `content`.
 */
@Composable
fun showLabeledRow(value: String, label: String?, content: (String) -> Unit) {
    // Whether the entered text is shown in plain form
    val visibleState = rememberSaveable { StateFactory(2).invoke() }
    OutlinedTextField(
        value = value,
        onValueChange = content,
        modifier = Modifier.fillMaxWidth(),
        label = if (label != null) ({ Text(label) }) else null,
        leadingIcon = { Icon(Icons.Filled.Key, contentDescription = null) },
        trailingIcon = {
            IconButton(onClick = { visibleState.value = !visibleState.value }) {
                Icon(if (visibleState.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, contentDescription = "Show or hide")
            }
        },
        // When the state is true the text shows as typed, otherwise it is masked.
        visualTransformation = if (visibleState.value) VisualTransformation.None else PasswordVisualTransformation(),
        singleLine = true,
    )
}

/** The app's name, byline, version and about card, centered. */
@Composable
fun showAboutHeader() {
    Column(Modifier.fillMaxSize().padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Vertical spacing runs 48f, then a 72f icon, 16f, name, byline, 24f, the version text,
        // 32f, the about card, and 24f at the end.
        Spacer(Modifier.height(48.dp))
        Icon(j6.y_2.w(), null, Modifier.size(72.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.height(16.dp))
        // Both texts come from string resources, so they follow the device language.
        Text(stringResource(ai.daldedor.mobileclaw.R.string.app_name), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(ai.daldedor.mobileclaw.R.string.about_by_daldedor), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(24.dp))
        Text("v1.3.3", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(32.dp))
        OutlinedCard(Modifier.fillMaxWidth(), content = aboutCardContent)
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Shows a dialog for picking a provider from non-local, non-hidden entries. Selection, typed text
 * and expanded flag are kept in three states owned by this call. The confirm content receives
 * `content` with the selection and text states, and dismiss goes to `onDismiss`.
 */
@Composable
fun showTaskPicker(set: Set<Any?>, onDismiss: () -> Unit, content: (AiProvider, String) -> Unit) {
    val candidates = ArrayList<AiProvider>()
    // Entries are filtered in enum order. That order decides which provider the preselection
    // below picks first.
    for (candidate in AiProvider.entries) {
        if (!candidate.isLocal() && !candidate.hidden) {
            candidates.add(candidate)
        }
    }
    // Prefer the first provider that is not in the set yet
    val item: AiProvider? = candidates.firstOrNull { !set.contains(it.id) } ?: candidates.firstOrNull()
    // These states are created once. A later change to `set` therefore does not reset the chosen
    // provider, the text or the expanded flag.
    val selectedState = remember { mutableStateOf(item) }
    val textState = remember { mutableStateOf("") }
    val expandedState = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { selectedState.value?.let { content(it, textState.value) } }) { Text("Add") }
        },
        dismissButton = { ActionButtonContent(onDismiss, 4, 0.toByte()).invoke() },
        // The title comes from the shared `pickerTitleContent`, and the body lists `candidates`
        // while marking entries already in `set`.
        title = pickerTitleContent,
        text = { ProviderPickerContent(expandedState, selectedState, candidates, set, textState).invoke() },
    )
}

/**
 * Despite the name, this renders three full-width settings cards in a scrolling column. The first
 * gets providers other than the active one plus four provider states, and the other two get the
 * view model with one section state each.
 */
@Composable
fun showReportsScreen(viewModel: AssistantViewModel) {
    val lastSectionState = viewModel.lastSectionState.collectAsState()
    val providerSectionState = viewModel.providerSectionState.collectAsState()
    val providerSectionOptions = viewModel.providerSectionOptions.collectAsState()
    val providerSectionDetail = viewModel.providerSectionDetail.collectAsState()
    val middleSectionState = viewModel.middleSectionState.collectAsState()
    val activeProviderState = viewModel.activeProvider.collectAsState()
    val options = viewModel.providerOptions.collectAsState().value
    // Only options that have a token and are not local are kept. Example: A (token), B (token,
    // local) and C (no token) leave just A.
    val providers = options.filter { it.hasToken && !it.provider.isLocal() }.map { it.provider }
    // Providers with a token other than the active one
    val otherProviders = providers.filter { it !== activeProviderState.value }
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Card order is fixed: provider section first, then `SettingsSectionContent` tagged 0,
        // then tagged 1, then an 8f spacer.
        Card(Modifier.fillMaxWidth()) {
            ProviderSectionContent(otherProviders, providerSectionOptions, viewModel, providerSectionState, activeProviderState, providerSectionDetail, 2).invoke()
        }
        Card(Modifier.fillMaxWidth()) { SettingsSectionContent(viewModel, middleSectionState, 0).invoke() }
        Card(Modifier.fillMaxWidth()) { SettingsSectionContent(viewModel, lastSectionState, 1).invoke() }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * A full-width row with a selectable control and a label. It is marked when `selected` equals
 * `option`, and a click hands `option` to `onChange` through `SelectCallback`.
 */
@Composable
fun showToggleRow(option: String, label: String, selected: String, onChange: (String) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        val isSelected = selected == option
        // Recreate the click callback when the listener changes
        val onClick = remember(onChange, option) { SelectCallback(18, onChange, option) }
        RadioButton(selected = isSelected, onClick = onClick)
        Text(label, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A mode option of a settings card, as a selectable row. */
@Composable
fun ModeOptionRow(key: String, label: String, current: String, onSelect: (String) -> Unit) = showToggleRow(key, label, current, onSelect)

/*
 * Builds three settings screens in Compose. The first pairs remote worker devices and lists nodes
 * and playbooks. The second is a two-tab page that switches between models and provider settings.
 * The third manages memory vault folders and entries, plus vault import and export. Each screen
 * reads AppViewModel flows as Compose state and keeps its text-field values in remembered
 * MutableState holders. It hands those holders and the view model to child composables, which do
 * the editing and call back into the view model.
 */
/**
 * Puts an intro text, the pairing card, an optional message, the node list and the playbook list
 * into one vertically scrolling column with 16 dp gaps. An empty list shows a hint instead of
 * cards.
 */
@Composable
fun fleetSection(session: AppViewModel) {
    val context = LocalContext.current
    // These flows are collected with lifecycle awareness, so collection pauses while the lifecycle
    // is below STARTED and the last value is kept.
    val nodes by session.fleetNodes.collectAsStateWithLifecycle()
    // Any non-null string from this flow is rendered under the pairing card. Null renders nothing.
    val pairError by session.selectedFolderFlow.collectAsStateWithLifecycle()
    val activePlaybooks by session.playbooks.collectAsStateWithLifecycle()

    // Plain remember holders survive recomposition but not configuration changes, so typed pairing
    // input is lost on rotation. They are passed as MutableState so the pairing content can both
    // read and write them.
    val pairingCodeEditor = remember { mutableStateOf("") }
    val tokenEditor = remember { mutableStateOf("") }
    val urlEditor = remember { mutableStateOf("") }
    val nameEditor = remember { mutableStateOf("") }
    // The default is the first entry of roles below.
    val selectedRoleEditor = remember { mutableStateOf("UI Tester") }
    // This list is rebuilt on every recomposition, and its order is the order handed to the
    // pairing content.
    val roles = listOf("UI Tester", "Relay", "Coding Node", "General")

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = {
            Text(text = "Connect extra phones, tablets, laptops, or your VPS over Tailscale. Your Chief of Staff can check their battery/RAM and dispatch jobs across your whole fleet automatically.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium)

            Card(modifier = Modifier.fillMaxWidth(),
                content = {
                    WorkerPairingContent(session, context, nameEditor, pairingCodeEditor, roles, selectedRoleEditor, tokenEditor, urlEditor)
                })

            pairError?.let {
                // The message uses the primary color rather than an error color.
                Text(text = it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }

            Text(text = "Connected Fleet (${nodes.size})",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)

            if (nodes.isEmpty()) {
                // This hint appears only when the node list is empty.
                Text(text = "No remote devices added yet. Turn on the Tailscale Worker Server on another phone and paste its URL + Token above.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
            } else for (node: FleetNode in nodes) {
                    // Matches the lastStatus string exactly. Any other value, for example "idle"
                    // or a differently cased "Online", falls through to Not Pinged.
                    val statusLabel = when (node.lastStatus) {
                            "offline" -> "🔴 Offline"
                            "online" -> "🟢 Online"
                            "busy" -> "🟡 Busy"
                            else -> "⚪ Not Pinged"
                        }
                    // Node cards use surfaceVariant at 45% alpha and receive the already mapped
                    // status label.
                    Card(modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
                            content = { FleetNodeCardContent(session, node, statusLabel) })
                }

            Text(text = "Saved Flow Playbooks (${activePlaybooks.size})",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)

            if (activePlaybooks.isEmpty()) {
                // This hint appears only when the playbook list is empty.
                Text(text = "No playbooks saved yet. Ask your Chief of Staff or Pixel QA to save a successful UI flow as a playbook so it can replay it in seconds.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
            } else for (playbook: FlowPlaybook in activePlaybooks) {
                    // Playbook cards keep the default card colors, unlike the tinted node cards.
                    Card(modifier = Modifier.fillMaxWidth(),
                            content = { PlaybookCard(session, playbook) })
                }

            Spacer(modifier = Modifier.height(24.dp))
        }
    )
}

/**
 * Shows a tab row above either ModelsSection (index 0) or ProviderSettings (any other index).
 */
@Composable
fun dashboardPages(session: AppViewModel) {
    // collectAsState keeps collecting for as long as this composable is in composition, unlike the
    // lifecycle-aware collectors in the other two screens.
    val seenCapa by session.deviceCapability.collectAsState()
    // DashboardTabs receives the holder itself, so it can switch pages by writing intValue, just
    // as the models callback does.
    val tabs = remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.fillMaxSize(),
            content = {
                TabRow(selectedTabIndex = tabs.intValue,
                        tabs = { DashboardTabs(tabs) })
                if (tabs.intValue == 0) {
                    // Lets the models page jump to the provider settings tab.
                    ModelsSection(session, seenCapa) { tabs.intValue = 1 }
                } else {
                    // Every nonzero index lands here, not only index 1.
                    ProviderSettings(session)
                }
            }
        )
}

/**
 * FlowRow is an experimental layout API, hence the opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun memorySection(session: AppViewModel) {
    val context = LocalContext.current
    val folders by session.memoryFolders.collectAsStateWithLifecycle()
    val importError by session.importErrorFlow.collectAsStateWithLifecycle()

    val folderName = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    // Starts at "shared". If no folder has that id, the fallback below shows the first folder,
    // while this value stays "shared" until something writes it.
    val selectedFolderId = remember { mutableStateOf("shared") }
    val memoryContent = remember { mutableStateOf("") }
    val tags = remember { mutableStateOf("") }
    val otherScope = remember { mutableStateOf("") }
    // OpenDocument returns the picked file Uri, or null when the user cancels, straight to
    // importMemoryVault. OpenDocumentTree likewise hands a directory Uri or null to
    // exportMemoryVault.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), session::importMemoryVault)
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree(), session::exportMemoryVault)
    // Falls back to the first folder when the selected id is not in the list.
    val activeFolder: MemoryVaultFolder? = folders.firstOrNull {
            // Example: with folders "work" and "home" and selectedFolderId "shared", this yields
            // "work". An empty folders list yields null.
            it.id == selectedFolderId.value
        } ?: folders.firstOrNull()

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                Text(text = "Organize long-term memory into separate folders (e.g., Personal, Client A, Client B, Blender Game). Assign each bot only the folders it's allowed to access in the Crew Dashboard.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium)

                Card(modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f)),
                        content = { MemoryVaultTransferContent(importLauncher, exportLauncher, importError) })

                Card(modifier = Modifier.fillMaxWidth(),
                        content = { CreateMemoryFolderContent(session, context, folderName, description, selectedFolderId) })

                Text(text = "Memory Folders (${folders.size})",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall)

                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = { MemoryFolderChips(activeFolder, folders, selectedFolderId) })

                if (activeFolder != null) {
                    // This block runs only when at least one folder exists, so AddMemoryCard and
                    // the entry list always get a non-null folder.
                    Card(modifier = Modifier.fillMaxWidth(),
                            content = { AddMemoryCard(session, activeFolder, context, selectedFolderId, memoryContent, tags, otherScope) })

                    // Exact, case-sensitive match on "ACTIVE". A folder whose entries all have
                    // another status shows the empty-state text below, even though it holds
                    // entries.
                    val activeEntries = activeFolder.entries.filter { it.status == "ACTIVE" }
                    if (activeEntries.isEmpty()) {
                        // The heading count above counts folders, not entries, so it does not
                        // change with this filter.
                        Text(text = "No active memories in ${activeFolder.displayName} yet. Add one above or let an authorized bot record updates automatically.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall)
                    } else for (entry: MemoryEntry in activeEntries) {
                            // The card receives the folder alongside the entry, and the loop is
                            // driven only by the filtered list.
                            Card(modifier = Modifier.fillMaxWidth(),
                                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
                                    content = { MemoryEntryCard(entry, session, activeFolder) })
                        }
                }

                Spacer(modifier = Modifier.height(24.dp))
            }
        )
}

/*
 * Builds two settings panels in Compose: one that lists on-device models by how well they fit the
 * device's memory, and one that picks how tool actions are approved. In the models panel, state
 * flows from the view model into local values through collectAsState. Each model is scored and
 * sorted, then split into runnable and heavy groups, and each is drawn as a ModelCard whose
 * callbacks call back into the view model by model id. The permission panel reads the current mode
 * from its caller and only writes changes back through the view model.
 */
//-- LocalModelsSection ----------------------------------------------------------------------------

@Composable
fun LocalModelsSection(
    viewModel: AssistantViewModel,
    deviceCapability: DeviceCapability?,
    onAction: () -> Unit,
) {
    val context = LocalContext.current
    val fitAdvisor = viewModel.modelFitAdvisor
    val downloadStates by viewModel.downloadStatesFlow.collectAsState()
    val modelStates by viewModel.localModelsFlow.collectAsState()
    val provider by viewModel.llmProvider.collectAsState()
    val selectedId by viewModel.selectedModel.collectAsState()
    // These State holders are not unwrapped with by, so the child composables receive the State
    // objects and read the current values themselves.
    val contextLength = viewModel.contextLength.collectAsState()
    val maxTokens = viewModel.maxTokens.collectAsState()
    val useGpu = viewModel.useGpu.collectAsState()
    val showAllModels = viewModel.showAllModels.collectAsState()
    val localModelStatus = viewModel.localModelStatus.collectAsState()
    val customDownloadProgress = viewModel.customDownloadProgress.collectAsState()
    val customDownloadError = viewModel.customDownloadError.collectAsState()

    // Kept only for as long as this composable stays in the composition; it starts false, so the
    // heavy list is hidden by default.
    var showHeavy by remember { mutableStateOf(false) }
    // The URL and name fields live here and are passed down as MutableState, so the custom model
    // content edits them in place and they survive recomposition.
    val customModelUrl = remember { mutableStateOf("") }
    val customModelName = remember { mutableStateOf("") }

    // GetContent hands back a null Uri when the picker is dismissed, and that value goes to
    // importModelFile as it is.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.importModelFile(context, uri)
    }

    // Keyed on deviceCapability, so the top pick is recomputed only when that argument changes,
    // even though the value comes from detectDeviceCapability rather than from the argument.
    val recommendedId = remember(deviceCapability) {
        LocalModelRepository.recommendModelId(fitAdvisor.detectDeviceCapability())
    }
    // Without a known capability the device is treated as having 8000 MB.
    val lowMemory = (deviceCapability?.totalRamMb ?: 8000L) < 5000L

    // Every model is assessed on each recomposition, and only the recommended id gets isTopPick
    // set. sortedWith is stable and compares the enum by declaration order, so models with the
    // same rating keep their order from localModelsFlow.
    val assessed = modelStates.map { model ->
        val fit = LocalModelRepository.assess(model, fitAdvisor.detectDeviceCapability())
        model to fit.copy(isTopPick = model.id == recommendedId)
    }.sortedWith(compareBy { it.second.rating })

    // The two filters split the list with no overlap: only WILL_THRASH counts as heavy, and every
    // other rating, including ones added later, lands in the runnable group.
    val runnable = assessed.filter { it.second.rating != FitRating.WILL_THRASH }
    val heavy = assessed.filter { it.second.rating == FitRating.WILL_THRASH }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // For example, totalRamMb of 4096 is below 5000, so the banner shows. A null capability
        // counts as 8000, so no banner appears.
        if (lowMemory) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text("Low memory device", style = MaterialTheme.typography.bodyMedium)
                    TextButton(onClick = onAction) { Text("Details") }
                }
            }
        }

        if (deviceCapability != null) {
            SectionDivider(deviceCapability)
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            // The settings card gets the view model plus the State holders collected above, rather
            // than plain values.
            LocalModelSettingsContent(viewModel, localModelStatus, showAllModels, contextLength, maxTokens, useGpu)
        }

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
            ),
        ) {
            CustomModelContent(viewModel, customModelUrl, customModelName, customDownloadProgress, customDownloadError)
        }

        OutlinedButton(onClick = { importLauncher.launch("*/*") }, modifier = Modifier.fillMaxWidth()) {
            Text("Import Model File")
        }

        Text(
            "Models That Fit Your Device (${runnable.size})",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        // A model with no entry in downloadStates is shown as Unavailable("Unknown"), so every
        // card always has a download state.
        runnable.forEach { (model, fit) ->
            val downloadState = downloadStates[model.id] ?: Unavailable("Unknown")
            // A card is marked selected only when the provider is LOCAL_GEMMA and the id matches.
            // If another provider is active, no card is highlighted even when selectedId still
            // names a local model.
            ModelCard(
                info = model, fit = fit, downloadState = downloadState,
                isSelected = provider == LlmProvider.LOCAL_GEMMA && selectedId == model.id,
                onSelect = { viewModel.selectModel(model.id) },
                onRetry = { viewModel.downloadModel(model.id) },
                onCancel = { viewModel.cancelModelDownload(model.id) },
                onRemove = { viewModel.deleteModel(model.id) },
            )
        }

        if (heavy.isNotEmpty()) {
            TextButton(onClick = { showHeavy = !showHeavy }) {
                Text(if (showHeavy) "Hide heavier models" else "Show heavier models (${heavy.size})")
            }
            // The heavy cards appear when either the local toggle or the showAllModels setting is
            // on. The button label follows only the local toggle.
            if (showHeavy || showAllModels.value) {
                heavy.forEach { (model, fit) ->
                    val downloadState = downloadStates[model.id] ?: Unavailable("Unknown")
                    ModelCard(
                        info = model, fit = fit, downloadState = downloadState,
                        isSelected = provider == LlmProvider.LOCAL_GEMMA && selectedId == model.id,
                        onSelect = { viewModel.selectModel(model.id) },
                        onRetry = { viewModel.downloadModel(model.id) },
                        onCancel = { viewModel.cancelModelDownload(model.id) },
                        onRemove = { viewModel.deleteModel(model.id) },
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Shows one model as a card that resizes smoothly when its content changes. The top pick gets a
 * primaryContainer tint at 35% alpha, and everything inside is handed to ModelCardContent along
 * with a colour dot chosen from the rating.
 */
@Composable
fun ModelCard(
    info: LocalModelInfo, fit: ModelFitAssessment, downloadState: DownloadState, isSelected: Boolean,
    onSelect: () -> Unit, onRetry: () -> Unit, onCancel: () -> Unit, onRemove: () -> Unit,
) {
    // PERFECT is green and OK is yellow. Any other rating, including WILL_THRASH, falls through to
    // red.
    val emoji = when (fit.rating) { FitRating.PERFECT -> "🟢"; FitRating.OK -> "🟡"; else -> "🔴" }
    Card(
        modifier = Modifier.fillMaxWidth().animateContentSize(),
        colors = if (fit.isTopPick) {
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f))
        } else {
            CardDefaults.cardColors()
        },
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            ModelCardContent(
                modelInfo = fit, deviceSpec = info, downloadState = downloadState, deviceName = emoji,
                locked = isSelected, onRetry = onRetry, onCancel = onCancel,
                onSelect = onSelect, onRemove = onRemove,
            )
        }
    }
}

//-- TOOL PERMISSION MODE --------------------------------------------------------------------------

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun PermissionModeSection(viewModel: AssistantViewModel, pm: ToolApprovalMode, taskAllowlist: Set<String>) {
    // Draws one chip per approval mode, a description of the active mode, and a tool picker that
    // slides in only for ALLOWLIST. The active mode comes from the pm argument, so a chip tap
    // changes the highlight only once the caller passes the new mode back in.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        Spacer(Modifier.height(16.dp))
        Text(
            "Permission Mode",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chips follow the declaration order of ToolApprovalMode, and their labels are the
            // raw enum names.
            ToolApprovalMode.entries.forEach { mode ->
                FilterChip(
                    selected = mode == pm,
                    onClick = { viewModel.setToolApprovalMode(mode) },
                    label = { Text(mode.name) },
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // This when has no else branch, so it must cover every mode. Adding a ToolApprovalMode
        // entry will not compile until a description is written for it here.
        val desc = when (pm) {
            ToolApprovalMode.ASK -> "You will be asked to confirm dangerous actions like sending SMS, making calls, or modifying files."
            ToolApprovalMode.ALLOWLIST -> "Only selected tools below will be auto-approved. All others require confirmation."
            ToolApprovalMode.BYPASS_ALL -> "All tool actions will be auto-approved without confirmation."
        }
        // Only BYPASS_ALL is drawn in the error colour, to set it apart as the mode with no
        // confirmation at all.
        Text(
            desc,
            color = if (pm == ToolApprovalMode.BYPASS_ALL) {
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
            style = MaterialTheme.typography.bodySmall,
        )
        // The picker stays in the composition while it animates out after switching away from
        // ALLOWLIST, and it is removed only once the shrink animation ends.
        AnimatedVisibility(
            visible = pm == ToolApprovalMode.ALLOWLIST,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            // The picker receives the tools, the current allowlist, a callback that resets it
            // through the view model, and a callback that sets one tool's allowed flag by name.
            ToolAllowlistPicker(
                viewModel, taskAllowlist,
                { viewModel.resetToolAllowlist() },
                { tool: String, allowed: Boolean -> viewModel.setToolAllowed(tool, allowed) },
            )
        }
        Spacer(Modifier.height(24.dp))
    }
}

/*
 * Builds the setup-status screen, which checks whether the agents have what they need and offers
 * shortcuts to the system settings that turn each piece on. SetupStatusSection reads each
 * permission and health value inside remember blocks keyed on one shared counter, so the values
 * are read again only when that counter changes. SetupSummaryHeader gets the counter's state
 * object and bumps it from its Refresh button, which makes every check run again on the next
 * recomposition. SetupStatusRow is the shared row layout, and it shows its action button only
 * while its item is not ready.
 */
// Setup-status section: shows which permissions and resources the agents need and whether they are ready.
@Composable
fun SetupStatusSection(viewModel: SettingsViewModel, onOpenModels: () -> Unit) {
    val context = LocalContext.current
    // Collected as Compose state, so token changes recompose the screen right away, without the
    // refresh counter.
    val providerTokens by viewModel.providerTokens.collectAsState()
    // Bumped by the header to re-read permission and health state.
    val refreshTick = remember { mutableIntStateOf(0) }

    // Keyed on the counter, so a model downloaded after this runs is not counted until Refresh is
    // pressed or the section re-enters composition.
    val localModelReady = remember(refreshTick.intValue) { viewModel.downloadedModelCount() > 0 }
    val cloudKeyConfigured = providerTokens.any { it.hasKey }
    val aiReady = localModelReady || cloudKeyConfigured

    val accessibilityEnabled = remember(refreshTick.intValue) {
        val component = ComponentName(context, ClawAccessibilityService::class.java).flattenToString()
        // The setting holds the enabled services as one string, and a null setting becomes empty,
        // so the check is false. The match is a substring test on either the full flattened
        // component name or the bare class name, ignoring case.
        val enabled = Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services") ?: ""
        enabled.contains(component, ignoreCase = true) ||
            enabled.contains("ClawAccessibilityService", ignoreCase = true)
    }
    val notificationListenerEnabled = remember(refreshTick.intValue) {
        val component = ComponentName(context, ClawNotificationListener::class.java).flattenToString()
        // Uses the same substring matching as the accessibility check, but against the
        // notification-listener setting.
        val enabled = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners") ?: ""
        enabled.contains(component, ignoreCase = true) ||
            enabled.contains("ClawNotificationListener", ignoreCase = true)
    }
    val overlayEnabled = remember(refreshTick.intValue) { Settings.canDrawOverlays(context) }
    val batteryUnrestricted = remember(refreshTick.intValue) {
        val manager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // If the power service can't be obtained, the app counts as unrestricted, so the row shows
        // ready.
        manager?.isIgnoringBatteryOptimizations(context.packageName) ?: true
    }
    // Device health is read once per counter value, so the battery percent and thermal state stay
    // frozen until Refresh.
    val health: DeviceHealthStatus = remember(refreshTick.intValue) { viewModel.healthMonitor.checkDeviceHealth() }

    // Only the three required items count, and the optional rows and the health row never change
    // the score. For example, AI ready, accessibility off and battery unrestricted gives 2, so the
    // header reads "Setup 2/3" on the error tint.
    val readyCount = listOf(aiReady, accessibilityEnabled, batteryUnrestricted).count { it }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The primary tint appears only when all three required checks pass. Any lower count uses
        // the error tint.
        val summaryColor = if (readyCount == 3) {
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
        } else {
            MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.45f)
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = summaryColor),
        ) {
            SetupSummaryHeader(readyCount, refreshTick)
        }

        SetupStatusRow(
            "AI Brain (Local Model or Cloud/OpenRouter Key)",
            if (localModelReady && cloudKeyConfigured) "Both local model and cloud API ready"
            else if (localModelReady) "On-device .litertlm model ready"
            else if (cloudKeyConfigured) "Cloud / OpenRouter API key configured"
            else "Download a local model or connect OpenRouter",
            aiReady,
            actionLabel = "Open Models",
            onAction = onOpenModels,
        )
        SetupStatusRow(
            "UI Automation (Accessibility Service)",
            if (accessibilityEnabled) "Enabled \u2014 agents can tap, scroll, and test apps"
            else "Required for UI testing and app automation",
            accessibilityEnabled,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        SetupStatusRow(
            "Unrestricted Background Battery",
            if (batteryUnrestricted) "Unrestricted \u2014 Android won't kill background jobs"
            else "Recommended so 4\u20138 GB phones don't kill running agents",
            batteryUnrestricted,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        SetupStatusRow(
            "Notification Relay Access (Optional)",
            if (notificationListenerEnabled) "Enabled \u2014 Relay Ops can read & forward alerts"
            else "Enable if this phone acts as a notification relay",
            notificationListenerEnabled,
            optional = true,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        SetupStatusRow(
            "Floating Screen Capsule Overlay (Optional)",
            if (overlayEnabled) "Enabled \u2014 draggable pill can float over any app"
            else "Enable if you want the floating screen capsule",
            overlayEnabled,
            optional = true,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )

        // The suffix is empty when the device is not charging.
        val charging = if (health.charging) " (Charging)" else ""
        // A warning, when present, goes on its own line under the battery and thermal text. Null
        // adds nothing.
        val warning = health.warning?.let { "\n" + it } ?: ""
        // The health row has no action, so even when okToRun is false it shows only the
        // error-colored title and no button.
        SetupStatusRow(
            "Battery & Thermal Health",
            "Battery ${health.batteryPct}%$charging \u00b7 Thermal: ${health.thermalLabel}$warning",
            health.okToRun,
            actionLabel = null,
            onAction = null,
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun SetupSummaryHeader(readyCount: Int, refreshTick: MutableIntState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Setup $readyCount/3",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
        )
        // Any increment changes the keys of all the parent's remember blocks. Each check then runs
        // again, and the count and colors update.
        TextButton(onClick = { refreshTick.intValue++ }) {
            Text("Refresh")
        }
    }
}

@Composable
fun SetupStatusRow(
    title: String,
    subtitle: String,
    ready: Boolean,
    optional: Boolean = false,
    actionLabel: String?,
    onAction: (() -> Unit)?,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                    color = if (ready || optional) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.error,
                )
                Text(text = subtitle, style = MaterialTheme.typography.bodySmall)
            }
            // The button needs a missing item plus both a label and a callback. A row that is
            // ready, or that passes null for either one, shows no button.
            if (!ready && actionLabel != null && onAction != null) {
                TextButton(onClick = onAction) {
                    Text(actionLabel)
                }
            }
        }
    }
}
