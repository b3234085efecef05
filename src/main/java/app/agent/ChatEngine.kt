/*
 * The on-device LLM engine (LiteRT-LM). It loads a model file into an Engine, trying the backends
 * in turn (EngineLoader: the last good backend goes first and one that took the process down while
 * loading is skipped, both kept in the "local_inference_backend" preferences), and keeps one
 * Conversation open on it. A chat turn (ConversationSender) streams the reply's tokens, and its
 * thinking when that is on, through InferenceMessageCallback. A new system prompt, thinking
 * setting or worker profile opens a fresh conversation on the warm engine (ResetConversationJob).
 * Unless the keep-model-loaded setting is on, the model is unloaded after five idle minutes
 * (ModelRefresher).
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import ai.daldedor.mobileclaw.worker.WorkerProfile
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import anthropic.stream.StreamEvent
import app.flow.SettingsRepository
import app.inference.litert.EngineLoader
import com.google.ai.edge.litertlm.Backend
import com.google.ai.edge.litertlm.Content
import com.google.ai.edge.litertlm.Contents
import com.google.ai.edge.litertlm.Conversation
import com.google.ai.edge.litertlm.ConversationConfig
import com.google.ai.edge.litertlm.Engine
import com.google.ai.edge.litertlm.EngineConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatEngine(
    @JvmField val context: Context,
    private val settingsRepository: SettingsRepository,
    val toolAccessController: ToolAccessController,
) {
    /** The settings store; its updates flow is the keep-model-loaded setting. */
    val modelStore: SettingsRepository get() = settingsRepository

    /** The idle-unload timer started after a turn; the next turn cancels it. */
    var pendingJob: Job? = null

    /** Turns sent on the open conversation; the first one carries the earlier history. */
    @JvmField var turnCount: Int = 0

    var modelPath: String? = null
    var engine: Engine? = null
    @JvmField var conversation: Conversation? = null
    @JvmField var backendName: String? = null
    var backend: String?
        get() = backendName
        set(value) { backendName = value }
    var maxTokens: Int = 4096
    var useMtp: Boolean = false
    @JvmField var thinkingEnabled: Boolean = false
    var conversationFlag: Boolean
        get() = thinkingEnabled
        set(value) { thinkingEnabled = value }
    @JvmField var activeProfileId: String = WorkerProfile.FULL.id
    var profileId: String
        get() = activeProfileId
        set(value) { activeProfileId = value }

    /** The system prompt the open conversation was created with. */
    private var systemPrompt: String? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val backendPrefs = lazy(BackendPreferenceProvider(this, 0))
    private val keepModelLoaded: Boolean get() = BackendPreferenceProvider(this, 1)() as Boolean

    /** The loaded model's name, or null when no model is loaded. */
    val modelName: String?
        get() = if (engine == null) null else modelPath?.substringAfterLast('/')?.substringBeforeLast('.')

    /** The open conversation. */
    val session: Conversation? get() = conversation

    fun prefs(): SharedPreferences = backendPrefs.value as SharedPreferences

    /**
     * A backend still marked as being attempted took the process down while it loaded (a native
     * crash leaves no chance to clear the mark), so it is not tried again.
     */
    fun failedBackends(): Collection<String> = listOfNotNull(prefs().getString("attempting_backend", null))

    fun applyProfile(profile: WorkerProfile) {
        activeProfileId = profile.id
        Log.i(TAG, "Worker profile: ${profile.displayName}")
    }

    /** Unloads the model: closes the conversation and the engine. The model path is kept for a reload. */
    fun refresh() {
        val loaded = engine ?: return
        try {
            conversation?.close()
            loaded.close()
        } catch (e: Exception) {
            Log.w(TAG, "Error unloading the model: ${e.message}")
        }
        conversation = null
        engine = null
        backend = null
        turnCount = 0
        Log.i(TAG, "Model unloaded")
    }

    /** Loads [modelPath] unless it is loaded, and opens a conversation with [systemPrompt]. */
    suspend fun prepareSession(modelPath: String, systemPrompt: String, thinking: Boolean?) =
        infer(modelPath, systemPrompt, thinking)

    /**
     * Keeps the open conversation when the model, system prompt, thinking setting (the setting
     * when [thinking] is null) and worker profile are unchanged; else prepares the engine again.
     */
    suspend fun infer(modelPath: String, systemPrompt: String, thinking: Boolean?) {
        // A turn follows: the idle unload must not run in between.
        pendingJob?.cancel()
        pendingJob = null
        val thinkingOn = thinking ?: settingsRepository.timeoutFlow.first()
        val profile = WorkerProfile.fromId(settingsRepository.autoSyncFlow.first())
        val unchanged = conversation != null && this.modelPath == modelPath && this.systemPrompt == systemPrompt &&
            thinkingEnabled == thinkingOn && activeProfileId == profile.id
        if (!unchanged) prepareEngine(modelPath, systemPrompt, thinkingOn)
    }

    /**
     * Opens a fresh conversation when [modelPath] is the loaded model; else unloads any other
     * model and loads this one with the local max-tokens and MTP settings.
     */
    suspend fun prepareEngine(modelPath: String, systemPrompt: String, thinking: Boolean?) {
        val profile = WorkerProfile.fromId(settingsRepository.autoSyncFlow.first())
        val thinkingOn = thinking ?: settingsRepository.timeoutFlow.first()
        val loaded = engine
        if (loaded != null && this.modelPath == modelPath) {
            withContext(Dispatchers.IO, reset(profile, loaded, systemPrompt, thinkingOn))
        } else {
            refresh()
            val maxTokens = settingsRepository.hapticsFlow.first()
            val useMtp = settingsRepository.localMtp.first()
            withContext(Dispatchers.IO, EngineLoader(this, modelPath, maxTokens, useMtp, systemPrompt, thinkingOn, profile))
        }
        this.systemPrompt = systemPrompt
    }

    /** Opens a fresh conversation on the loaded engine; [profile] null takes the stored worker profile. */
    suspend fun startSession(systemPrompt: String, thinkingEnabled: Boolean, profile: WorkerProfile?) {
        val loaded = engine ?: return
        val workerProfile = profile ?: WorkerProfile.fromId(settingsRepository.autoSyncFlow.first())
        withContext(Dispatchers.IO, reset(workerProfile, loaded, systemPrompt, thinkingEnabled))
        this.systemPrompt = systemPrompt
    }

    @Suppress("UNCHECKED_CAST")
    private fun reset(profile: WorkerProfile, loaded: Engine, systemPrompt: String, thinking: Boolean) =
        ResetConversationJob(this, profile, loaded, systemPrompt, thinking, null) as suspend CoroutineScope.() -> Any?

    /** One chat turn; [onDelta] gets the reply's text as it streams. */
    suspend fun chat(
        messages: List<ClaudeMessage>,
        systemPrompt: String,
        onDelta: (suspend (StreamEvent) -> Unit)?,
        thinking: Boolean?,
    ): Result<ClaudeResponse> = runCatching {
        coroutineScope {
            // Tokens arrive on the engine's callback thread; they reach onDelta in order on this
            // coroutine.
            val tokens = Channel<String>(Channel.UNLIMITED)
            val forwarder = launch { for (token in tokens) onDelta?.invoke(StreamEvent.TextDelta(token)) }
            val response = try {
                runQuery(messages, systemPrompt, { tokens.trySend(it) }, thinking)
            } finally {
                tokens.close()
            }
            forwarder.join()
            response
        }
    }

    /**
     * Sends the turn on the open conversation, loading the model again if the idle unload closed
     * it, then starts the idle-unload timer.
     */
    suspend fun runQuery(
        messages: List<ClaudeMessage>,
        systemPrompt: String,
        listener: (String) -> Unit,
        thinking: Boolean?,
    ): ClaudeResponse {
        if (conversation == null) {
            val path = modelPath ?: throw DownloadException("No local model is loaded", null)
            prepareEngine(path, systemPrompt, thinking)
        }
        val open = conversation ?: throw DownloadException("No local model is loaded", null)
        val response = ConversationSender(this, messages, open, listener).send()
        if (!keepModelLoaded) {
            pendingJob = scope.launch { ModelRefresher(1, this@ChatEngine).run() }
        }
        return response
    }

    /**
     * Loads the selected on-device model ahead of the first turn, when the on-device provider is
     * selected and the model's file is recorded and present.
     */
    suspend fun runProfile() {
        if (settingsRepository.serverFlow.first() != AiProvider.LOCAL_GEMMA.id) return
        val path = settingsRepository.namedValue(settingsRepository.nameFlow.first())
        if (path.isBlank() || !File(path).isFile) return
        val start = SystemClock.elapsedRealtime()
        prepareEngine(path, "", null)
        Log.i(TAG, "Warm-up loaded $modelName in ${SystemClock.elapsedRealtime() - start} ms")
    }

    suspend fun warmUp() = runProfile()

    companion object {
        private const val TAG = "LocalInference"

        /** Backends in order of preference. */
        @JvmField
        val BACKENDS: List<String> = listOf("GPU", "CPU")

        /**
         * Loads the model on [backend]; a backend the device can't run fails here. LiteRT-LM's
         * EngineConfig has no switch for multi-token prediction, so [useMtp] stays the engine's
         * setting only.
         */
        @JvmStatic
        fun createEngine(owner: ChatEngine, modelPath: String, backend: String, maxTokens: Int, useMtp: Boolean): Engine {
            val engine = Engine(
                EngineConfig(
                    modelPath = modelPath,
                    backend = if (backend == "GPU") Backend.GPU() else Backend.CPU(),
                    maxNumTokens = maxTokens,
                    cacheDir = owner.context.cacheDir.path,
                )
            )
            try {
                engine.initialize()
            } catch (e: Exception) {
                engine.close()
                throw e
            }
            return engine
        }

        /** A conversation with [systemPrompt]; [thinking] asks the model for its thoughts first. */
        @JvmStatic
        fun createConversation(owner: ChatEngine, engine: Engine, systemPrompt: String, thinking: Boolean): Conversation =
            engine.createConversation(
                ConversationConfig(
                    systemInstruction = Contents.of(Content.Text(systemPrompt)),
                    extraContext = if (thinking) mapOf("enable_thinking" to true) else emptyMap(),
                )
            )
    }
}
