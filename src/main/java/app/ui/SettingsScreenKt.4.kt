/*
 * Builds two settings panels in Compose: one that lists on-device models by how well they fit the
 * device's memory, and one that picks how tool actions are approved. In the models panel, state
 * flows from the view model into local values through collectAsState. Each model is scored and
 * sorted, then split into runnable and heavy groups, and each is drawn as a ModelCard whose
 * callbacks call back into the view model by model id. The permission panel reads the current mode
 * from its caller and only writes changes back through the view model.
 */
package app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.DeviceCapability
import app.agent.DownloadState
import app.agent.FitRating
import app.agent.LlmProvider
import app.agent.LocalModelInfo
import app.agent.LocalModelRepository
import app.agent.ModelFitAssessment
import app.agent.ToolApprovalMode
import app.agent.Unavailable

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
