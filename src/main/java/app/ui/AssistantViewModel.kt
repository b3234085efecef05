/*
 * The settings view model: every settings page reads and writes through it. The pages name it
 * AssistantViewModel, ClientSession, AppViewModel or SettingsViewModel, and SwitchingProvider
 * builds it as DashboardViewModel (the entry whose dependencies are the managers the pages use).
 * Settings are kept in SettingsRepository; the rest goes to the manager each control names.
 */
package app.ui

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ai.daldedor.mobileclaw.worker.BackgroundDisplayManager
import ai.daldedor.mobileclaw.worker.CrewBackupManager
import ai.daldedor.mobileclaw.worker.FlowMemoryManager
import ai.daldedor.mobileclaw.worker.McpServerManager
import ai.daldedor.mobileclaw.worker.TailscaleFleetManager
import ai.daldedor.mobileclaw.worker.WorkerHttpServer
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import app.agent.AiProvider
import app.connector.AuthServiceHolder
import app.connector.ConnectorStatus
import app.agent.ChatEngine
import app.agent.DownloadState
import app.agent.LocalModelInfo
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.crew.agent.Tool
import app.dispatch.ChatDatabase
import app.dispatch.CheckpointStore
import app.flow.SettingsRepository
import app.flow.SuspendAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * The three aliases are the same type as AssistantViewModel, so a page that asks for any of them
 * gets this class with no conversion or wrapper.
 */
typealias ClientSession = AssistantViewModel
typealias AppViewModel = AssistantViewModel
typealias SettingsViewModel = AssistantViewModel

class AssistantViewModel(
    @JvmField val settingsRepository: SettingsRepository,
    @JvmField val pageDao: CheckpointStore,
    @JvmField val historyDao: ChatDatabase,
    @JvmField val toolModeStore: ToolAccessController,
    @JvmField val connectorManager: AuthServiceHolder,
    @JvmField val toolMap: Map<String, Tool>,
    @JvmField val localModelRepository: LocalModelRepository,
    @JvmField val chatEngine: ChatEngine,
    @JvmField val localServer: WorkerHttpServer,
    @JvmField val backgroundDisplayManager: BackgroundDisplayManager,
    @JvmField val mcpServerManager: McpServerManager,
    @JvmField val taskHarnessManager: TaskHarnessManager,
    @JvmField val fleetManager: TailscaleFleetManager,
    @JvmField val playbookRepository: FlowMemoryManager,
    @JvmField val memoryManager: ScopedMemoryManager,
    @JvmField val crewBackupManager: CrewBackupManager,
) : ViewModel() {
    /**
     * These getters hand out the constructor objects under the names other callers use; every read
     * returns that same instance.
     */
    val mcpServerRepository get() = mcpServerManager
    val mcpServers get() = mcpServerManager
    val repository get() = connectorManager
    val userPreferences get() = settingsRepository
    val localModelManager get() = localModelRepository
    val modelFitAdvisor get() = localModelRepository
    val healthMonitor get() = taskHarnessManager
    val scopedMemoryManager get() = memoryManager

    /**
     * SharingStarted.Eagerly starts collecting at construction, so a value is current even before
     * any page subscribes; until the first emission readers see initial, e.g. maxTaskSteps reads
     * 25 until the stored value arrives.
     */
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    // ── provider, model and keys ──
    val selectedProvider: StateFlow<AiProvider> =
        settingsRepository.serverFlow.map { AiProvider.findById(it) }.state(AiProvider.ANTHROPIC)
    /**
     * activeProvider and llmProvider are the very same flow as selectedProvider; because the
     * source is non-null, activeProvider's nullable type never actually yields null.
     */
    val activeProvider: StateFlow<AiProvider?> get() = selectedProvider
    val llmProvider: StateFlow<AiProvider> get() = selectedProvider
    /**
     * selectedModel reads "" until nameFlow emits, so pages must treat blank as no model chosen
     * yet.
     */
    val selectedModel: StateFlow<String> = settingsRepository.nameFlow.state("")

    /** One entry per keyed provider (not the on-device one), with its stored key ("" when none). */
    val providerOptions = MutableStateFlow<List<ProviderTokenState>>(emptyList())
    /**
     * StateFlow is covariant, so this typed view of providerOptions compiles only because
     * ProviderTokenState is ApiKeyEntry or a subtype of it.
     */
    val apiKeys: StateFlow<List<ApiKeyEntry>> get() = providerOptions
    val providerTokens: StateFlow<List<ProviderTokenState>> get() = providerOptions
    /**
     * Both flags are in-memory only and start false in every new view model.
     */
    val showApiKeyDialog = MutableStateFlow(false)
    val showModelPicker = MutableStateFlow(false)
    val showModelPickerFlow: StateFlow<Boolean> get() = showModelPicker

    // ── tools, guardrails, device and appearance ──
    val permissionRequests: StateFlow<ToolApprovalMode> get() = toolModeStore.mode
    /**
     * permissionRequests and permissionStatus read toolModeStore's flows directly; nothing here
     * caches a copy.
     */
    val permissionStatus: StateFlow<Set<String>> get() = toolModeStore.allowedTools
    /** The device name (the root list's Device row). */
    val apiKey: StateFlow<String> = settingsRepository.deviceName.state("")
    /**
     * The starting status comes from the stored token: null or blank counts as DISCONNECTED,
     * anything else CONNECTED; later changes arrive through the collector in init.
     */
    val connectorStatuses = MutableStateFlow(connectorManager.connectors.values.map {
        Connector(it, if (connectorManager.accessToken(it.id).isNullOrBlank()) ConnectorStatus.DISCONNECTED else ConnectorStatus.CONNECTED)
    })
    /**
     * These initial arguments are what pages see before the repository's first emission: 25 task
     * steps, failover off with 1 attempt and an empty chain.
     */
    val maxTaskSteps: StateFlow<Int> = settingsRepository.maxTaskSteps.state(25)
    val blockedApps: StateFlow<Set<String>> = settingsRepository.blockedApps.state(emptySet())
    val themeMode: StateFlow<String> = settingsRepository.retryFlow.state("System")
    val themeAccent: StateFlow<String> = settingsRepository.onboardingFlow.state("Blue")
    val floatingCapsuleEnabled: StateFlow<Boolean> = settingsRepository.floatingCapsule.state(false)
    val autoSkillMode: StateFlow<String> = settingsRepository.autoSkillMode.state("Off")
    val bedrockMaxThinking: StateFlow<Boolean> = settingsRepository.bedrockMaxThinking.state(false)
    val failoverEnabled: StateFlow<Boolean> = settingsRepository.failoverEnabled.state(false)
    val failoverChainOrder: StateFlow<List<String>> = settingsRepository.failoverChainOrder.state(emptyList())
    val failoverMaxAttempts: StateFlow<Int> = settingsRepository.failoverMaxAttempts.state(1)

    // The provider tab's cards: the active model, the keyed providers, a status line, escalation and failover.
    val providerSectionState: StateFlow<String> get() = selectedModel
    val providerSectionOptions: StateFlow<List<ProviderTokenState>> get() = providerOptions
    /**
     * Holds the provider tab's status line; completeMusicSetup writes "Connected …" or "Sign-in
     * failed: …", and null means nothing to show.
     */
    val providerSectionDetail = MutableStateFlow<String?>(null)
    val middleSectionState: StateFlow<Boolean> get() = escalationMode
    val lastSectionState: StateFlow<Boolean> get() = failoverEnabled

    // ── on-device models ──
    val localModels = MutableStateFlow(localModelRepository.getAllModels())
    val localModelsFlow: StateFlow<List<LocalModelInfo>> get() = localModels
    /**
     * Maps each model id to its DownloadState; it starts empty and init fills it at once through
     * refreshLocalModelStates.
     */
    val localModelStates = MutableStateFlow<Map<String, DownloadState>>(emptyMap())
    val downloadStatesFlow: StateFlow<Map<String, DownloadState>> get() = localModelStates
    /**
     * exportMemoryVault also reports through importError when it cannot create the backup file.
     */
    val importError = MutableStateFlow<String?>(null)
    val importErrorFlow: StateFlow<String?> get() = importError
    val isSearching = MutableStateFlow(false)
    val searchStatus = MutableStateFlow<String?>(null)
    /**
     * Before the first emission the context length reads 4096; maxTokens is the same flow, not a
     * separate setting.
     */
    val contextLength: StateFlow<Int> = settingsRepository.hapticsFlow.state(4096)
    val maxTokens: StateFlow<Int> get() = contextLength
    val useGpu: StateFlow<Boolean> = settingsRepository.timeoutFlow.state(false)
    val showAllModels: StateFlow<Boolean> = settingsRepository.largeModelMode.state(false)
    val localModelStatus = MutableStateFlow<String?>(null)
    /**
     * null means no custom download is running; otherwise a fraction from 0f to 1f that only
     * advances when the server reports a content length.
     */
    val customDownloadProgress = MutableStateFlow<Float?>(null)
    val customDownloadError = MutableStateFlow<String?>(null)
    /**
     * runCatching turns a failing capability probe into null instead of failing construction, so
     * readers must handle null.
     */
    val deviceCapability = MutableStateFlow(runCatching { localModelRepository.detectDeviceCapability() }.getOrNull())
    /**
     * Maps model id to its download Job so downloadModel can refuse a second start and
     * cancelModelDownload can cancel it; finished jobs stay in the map, which the isActive check
     * tolerates.
     */
    private val downloads = HashMap<String, Job>()

    // ── worker, fleet, memory ──
    val workerMode: StateFlow<String> = settingsRepository.autoSyncFlow.state("full")
    val trustedMode: StateFlow<Boolean> = settingsRepository.cacheFlow.state(false)
    val escalationMode: StateFlow<Boolean> = settingsRepository.pollFlow.state(false)
    val keepModelLoaded: StateFlow<Boolean> = settingsRepository.updates.state(true)
    val workerProvider: StateFlow<String> = settingsRepository.escalationProvider.state("openrouter")
    val workerModel: StateFlow<String> = settingsRepository.escalationModel.state("")
    val customEndpoint = MutableStateFlow("")
    val customApiKey = MutableStateFlow("")
    val serverEnabled: StateFlow<Boolean> = settingsRepository.workerServerEnabled.state(false)
    /**
     * setWorkerServerEnabled starts the server on serverPort.value, which is 8765 if the stored
     * port has not arrived yet.
     */
    val serverPort: StateFlow<Int> = settingsRepository.workerServerPort.state(8765)
    val serverRunning: StateFlow<Boolean> get() = localServer.isRunning
    val serverStatus = MutableStateFlow<String?>(null)
    /**
     * Read once at construction; only regenerateWorkerToken replaces it afterwards.
     */
    val gatewayToken = MutableStateFlow(settingsRepository.getWorkerToken())
    val fleetNodes get() = fleetManager.nodes
    val playbooks get() = playbookRepository.playbooks
    val memoryFolders get() = memoryManager.folders
    /** The last fleet message (pairing, ping). */
    val selectText = MutableStateFlow<String?>(null)
    val selectedFolderFlow: StateFlow<String?> get() = selectText
    val taskReports get() = taskHarnessManager.reports
    val taskCheckpoint get() = taskHarnessManager.activeCheckpoint
    val humanTakeoverRequest get() = taskHarnessManager.pendingTakeover

    /**
     * Provider tokens load in a coroutine, so providerOptions is an empty list until that
     * finishes, while the local model states are filled synchronously before init returns.
     */
    init {
        viewModelScope.launch { providerOptions.value = loadProviderTokens(this@AssistantViewModel) }
        // A connector's status follows the connector manager (a sign-in, a saved key, a disconnect).
        viewModelScope.launch {
            // Only connectors whose id appears in byId get a new status; the rest keep theirs,
            // e.g. byId = {"x" to DISCONNECTED} changes only the connector with id "x".
            connectorManager.statuses.collect { byId -> connectorStatuses.value = connectorStatuses.value.map { c -> byId[c.config.id]?.let { c.copy(status = it) } ?: c } }
        }
        refreshLocalModelStates()
    }

    /**
     * Runs a NodeRequestCoroutine as the coroutine body with the given value and index, and
     * returns its Job, which downloadModel keeps.
     */
    private fun launchWrite(value: String, index: Int) = viewModelScope.launch(block = NodeRequestCoroutine(this, value, index))

    fun addApiKey(provider: AiProvider, key: String) {
        viewModelScope.launch {
            // The key is trimmed before it is stored, and the provider list is reloaded afterwards
            // so the page shows the new key.
            settingsRepository.setNamedValue(provider.id, key.trim())
            providerOptions.value = loadProviderTokens(this@AssistantViewModel)
        }
    }

    /** Clears the provider's key and base URL and repairs the active selection (ModelSelectionCoroutine 0). */
    fun removeApiKey(provider: AiProvider) {
        viewModelScope.launch { ModelSelectionCoroutine(0, this@AssistantViewModel, provider.id).invoke(this) }
    }

    fun selectModel(provider: AiProvider, modelId: String) {
        viewModelScope.launch {
            // Both writes run sequentially in one coroutine, so the provider id (index 11) is
            // written before the model id (index 10).
            NodeRequestCoroutine(this@AssistantViewModel, provider.id, 11).invoke(this)
            NodeRequestCoroutine(this@AssistantViewModel, modelId, 10).invoke(this)
        }
    }

    /** Selects an on-device model. */
    fun selectModel(modelId: String) = selectModel(AiProvider.LOCAL_GEMMA, modelId)

    fun setActiveModel(provider: AiProvider, modelId: String) = selectModel(provider, modelId)

    /**
     * Counts models whose file resolves, e.g. three known models with two files on disk gives 2.
     */
    fun downloadedModelCount(): Int =
        localModelRepository.getAllModels().count { localModelRepository.resolveModelPath(it.id) != null }

    fun refreshLocalModelStates() {
        val models = localModelRepository.getAllModels()
        localModels.value = models
        // A live download state wins unless it is Downloaded; otherwise the file decides, giving
        // Downloaded with its byte length, or NotDownloaded. So a Downloading job stays
        // Downloading, while a job marked Downloaded whose file is gone shows NotDownloaded.
        localModelStates.value = models.associate { model ->
            val path = localModelRepository.resolveModelPath(model.id)
            model.id to (localModelRepository.downloadJobs[model.id]?.value?.takeIf { it !is DownloadState.Downloaded }
                ?: if (path != null) DownloadState.Downloaded(path, java.io.File(path).length()) else DownloadState.NotDownloaded)
        }
    }

    /**
     * Despite being suspend, it never suspends; it just runs the synchronous refresh.
     */
    suspend fun refreshUiState() = refreshLocalModelStates()

    /** Downloads the model, following its state (NodeRequestCoroutine 4). */
    fun downloadModel(modelId: String) {
        // Returns early while a job for this id is still active; a finished or cancelled job is
        // simply replaced.
        if (downloads[modelId]?.isActive == true) return
        downloads[modelId] = launchWrite(modelId, 4)
    }

    fun cancelModelDownload(modelId: String) {
        // Cancels the coroutine, then resets both the repository's job state and this map so the
        // row shows NotDownloaded at once instead of waiting for a refresh.
        downloads.remove(modelId)?.cancel()
        localModelRepository.downloadJobs[modelId]?.value = DownloadState.NotDownloaded
        localModelStates.value = localModelStates.value + (modelId to DownloadState.NotDownloaded)
    }

    fun deleteModel(modelId: String) {
        launchWrite(modelId, 2)
    }

    /**
     * The context is not used; a null uri does nothing, and the outcome goes to
     * customDownloadError, followed by a refresh in either case.
     */
    fun importModelFile(context: Context, uri: Uri?) {
        if (uri == null) return
        viewModelScope.launch {
            localModelRepository.importCustomModel(uri)
                .onSuccess { customDownloadError.value = null }
                .onFailure { customDownloadError.value = "Import failed: ${it.message}" }
            refreshLocalModelStates()
        }
    }

    /** Downloads a .litertlm file from [url] into the custom models, as [name] (else the file's name). */
    fun downloadCustomModel(url: String, name: String) {
        viewModelScope.launch {
            customDownloadError.value = null
            customDownloadProgress.value = 0f
            runCatching {
                withContext(Dispatchers.IO) {
                    // A blank name falls back to the url's last path segment with .litertlm
                    // stripped, then .litertlm is appended; e.g. ".../gemma.litertlm" with name ""
                    // gives "gemma.litertlm", and name "mine" gives "mine.litertlm".
                    val target = File(localModelRepository.customDir, name.ifBlank { url.substringAfterLast('/').removeSuffix(".litertlm") } + ".litertlm")
                    // Bytes go to a .tmp file that is renamed only after the whole body is
                    // written, so an interrupted download never appears under the final name.
                    val tmp = File(target.path + ".tmp")
                    // execute() blocks, which is why this runs on Dispatchers.IO; it uses the
                    // repository's client.
                    localModelRepository.client.value.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        // contentLength() is -1 when the size is unknown, and then progress stays
                        // at 0f for the whole download.
                        val total = response.body.contentLength()
                        response.body.byteStream().use { input ->
                            tmp.outputStream().use { out ->
                                val buffer = ByteArray(64 * 1024)
                                var done = 0L
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    out.write(buffer, 0, n)
                                    done += n
                                    // Progress is bytes written over the total, e.g. 50 MB of 200
                                    // MB gives 0.25.
                                    if (total > 0) customDownloadProgress.value = done.toFloat() / total
                                }
                            }
                        }
                    }
                    // A failed rename throws, and runCatching reports it as "Download failed:
                    // Cannot save <name>".
                    if (!tmp.renameTo(target)) throw IOException("Cannot save ${target.name}")
                }
            }.onFailure { customDownloadError.value = "Download failed: ${it.message}" }
            // Cleared after success or failure alike; the refresh then picks up the new file.
            customDownloadProgress.value = null
            refreshLocalModelStates()
        }
    }

    /** Looks the query up on Hugging Face (NodeRequestCoroutine 1). */
    fun searchModels(query: String) {
        launchWrite(query, 1)
    }

    // ── tool permissions and guardrails ──
    fun setToolApprovalMode(mode: ToolApprovalMode) = toolModeStore.setMode(mode)

    fun resetToolAllowlist() {
        viewModelScope.launch { toolModeStore.allowedTools.value.forEach { settingsRepository.setCountry(it) } }
    }

    fun setToolAllowed(tool: String, allowed: Boolean) {
        viewModelScope.launch {
            if (allowed) settingsRepository.addAllowedToolName(tool) else settingsRepository.setCountry(tool)
        }
    }

    fun setDeviceName(name: String) {
        launchWrite(name, 6)
    }

    fun setAutoSkillMode(mode: String) {
        launchWrite(mode, 0)
    }

    fun setBedrockMaxThinkingEnabled(enabled: Boolean) {
        viewModelScope.launch { DeviceActionLambda(0, this@AssistantViewModel, enabled).invoke() }
    }

    fun setWorkerProfile(id: String) {
        viewModelScope.launch { settingsRepository.setWorkerProfile(id) }
    }

    fun setBudgetCents(cents: Int) {
        viewModelScope.launch { settingsRepository.setSyncIntervalSeconds(cents) }
    }

    fun toggleTag(skillId: String) {
        viewModelScope.launch {
            // Reads the enabled set once and writes it back with skillId toggled, e.g. {a, b}
            // toggling b gives {a}, and toggling c gives {a, b, c}.
            val active = settingsRepository.enabledSkills.first()
            settingsRepository.setTags(if (skillId in active) active - skillId else active + skillId)
        }
    }

    /** Stores the key of [providerId] and makes it the active provider (the provider login). */
    suspend fun connectProvider(providerId: String, token: String) {
        // The key is stored before activation; activateProvider only launches a coroutine, so the
        // model write can finish after this function returns.
        val provider = AiProvider.findById(providerId)
        settingsRepository.setNamedValue(provider.id, token.trim())
        activateProvider(provider, provider.models.firstOrNull()?.id ?: "")
        providerOptions.value = loadProviderTokens(this)
    }

    /** Makes [provider] active with [modelId] (its first model when blank). */
    fun activateProvider(provider: AiProvider, modelId: String) =
        selectModel(provider, modelId.ifBlank { provider.models.firstOrNull()?.id ?: "" })

    // Boolean settings written through DeviceActionLambda's variants.
    private suspend fun setFlag(variant: Int, on: Boolean) = DeviceActionLambda(variant, this, on).invoke()
    suspend fun setVisibleTabs(on: Boolean) = setFlag(4, on) // local multi-token prediction
    suspend fun setVoiceMuted(on: Boolean) = setFlag(5, on) // local thinking
    suspend fun setPowerIdleMode(on: Boolean) = setFlag(6, on) // remote escalation
    suspend fun setDemoMode(on: Boolean) = setFlag(7, on) // keep the local model loaded
    suspend fun setSentinelMessagesEnabled(on: Boolean) = setFlag(9, on) // trusted worker mode

    // Chip rows of the advanced options: thinking level, reasoning display and effort, held for this session.
    val thinkingLevel = MutableStateFlow("off")
    val reasoningOption = MutableStateFlow("hidden")
    val effort = MutableStateFlow(20)
    fun setThinkingLevel(id: String) { thinkingLevel.value = id }
    fun setReasoningOption(id: String) { reasoningOption.value = id }
    fun setEffort(value: Int) { effort.value = value }

    /** The Hugging Face read token of the model pull card. */
    val pullConfig = PullConfig(localModelRepository)

    /** Finishes a connector's OAuth sign-in from the redirect the sign-in page returned. */
    suspend fun completeMusicSetup(data: android.content.Intent) {
        connectorManager.e(data)
            .onSuccess { providerSectionDetail.value = "Connected $it" }
            .onFailure { providerSectionDetail.value = "Sign-in failed: ${it.message}" }
    }

    // ── worker ──
    suspend fun setWifiPort(port: Int) = settingsRepository.setCacheSize(port)

    /** Replaces the worker server's bearer token (SuspendAction kind 0). */
    suspend fun regenerateWorkerToken() {
        // The cast requires that SuspendAction kind 0 return a String; anything else throws
        // ClassCastException.
        gatewayToken.value = SuspendAction(settingsRepository, 0).run() as String
    }

    suspend fun remoteActionEnqueue(nodeId: String) {
        // An unknown node id returns silently without changing the message.
        val node = fleetManager.nodes.value.find { it.id == nodeId } ?: return
        // The progress message appears before the dispatch suspends and is then replaced by the
        // result or the error.
        selectText.value = "Dispatching a test task to ${node.name}..."
        fleetManager.dispatchTask(node, "Report your device status.")
            .onSuccess { selectText.value = "${node.name}: $it" }
            .onFailure { selectText.value = "Dispatch failed: ${it.message}" }
    }

    // The worker and fleet cards' actions in the form the chat2 cards call them (PairingAction's jobs).
    fun pairFromCode(context: Context, code: androidx.compose.runtime.MutableState<String>) = PairingAction(this, context, code, 0).invoke()
    /**
     * Each call wraps the typed port in a fresh mutableStateOf rather than a state the page holds.
     */
    fun applyWorkerPort(context: Context, port: String) = PairingAction(context, androidx.compose.runtime.mutableStateOf(port), this).invoke()
    fun regenerateWorkerToken(context: Context) {
        // The context is not used; this overload just launches the suspend version.
        viewModelScope.launch { regenerateWorkerToken() }
    }

    fun addNode(context: Context, name: String, url: String, role: String, token: String) {
        // The node is added synchronously, and the message uses the name from the returned node.
        selectText.value = "Added '${fleetManager.addNode(name, role, url, token).name}'"
    }

    // ── reports, backups, data ──
    suspend fun exportBackup(uri: Uri) = BackupTransferCoroutine(0, this, uri).invoke(viewModelScope)

    suspend fun restoreFromBackup(uri: Uri) = BackupTransferCoroutine(1, this, uri).invoke(viewModelScope)

    fun importMemoryVault(uri: Uri?) {
        // A null uri, meaning the picker was cancelled, is ignored.
        if (uri != null) viewModelScope.launch { restoreFromBackup(uri) }
    }

    /** Exports the crew backup as a new file in the picked folder ([tree]). */
    fun exportMemoryVault(tree: Uri?) {
        if (tree == null) return
        viewModelScope.launch {
            val file = runCatching {
                val resolver = localModelRepository.context.contentResolver
                // The folder's document uri is built from the tree's own document id, then a JSON
                // file named crew-backup.json is created in it; any exception or a null result
                // leaves file null and sets the error.
                val folder = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
                DocumentsContract.createDocument(resolver, folder, "application/json", "crew-backup.json")
            }.getOrNull()
            if (file == null) importError.value = "Export failed: cannot create the backup file" else exportBackup(file)
        }
    }

    /** Turns the worker HTTP server on (on its stored port) or off, and keeps the choice. */
    fun setWorkerServerEnabled(on: Boolean) {
        viewModelScope.launch {
            // The choice is stored first, then the server starts on the current serverPort value
            // or stops.
            DeviceActionLambda(8, this@AssistantViewModel, on).invoke()
            if (on) localServer.start(serverPort.value) else localServer.stop()
        }
    }

    /** Deletes every conversation's messages. */
    fun clearHistory() {
        viewModelScope.launch {
            // Int.MAX_VALUE means no limit on conversations; each one's messages are deleted
            // before the conversation itself.
            pageDao.getRecentConversations(Int.MAX_VALUE).forEach {
                historyDao.deleteByConversation(it.id)
                pageDao.deleteConversation(it.id)
            }
        }
    }
}

/** The HF read token, kept where the model downloads read it. */
class PullConfig(private val repository: LocalModelRepository) {
    var fieldValue: String
        get() = repository.token
        set(value) { repository.token = value }
}

/** The keyed providers (not the on-device one) with their stored keys. */
suspend fun loadProviderTokens(vm: AssistantViewModel): List<ProviderTokenState> =
    AiProvider.entries.filter { !it.isLocal() }.map { ProviderTokenState(it, vm.settingsRepository.namedValue(it.id)) }

/** Clears a provider's stored key. */
suspend fun resetProvider(vm: AssistantViewModel, providerId: String) = vm.settingsRepository.setNamedValue(providerId, "")
