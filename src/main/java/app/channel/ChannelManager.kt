/*
 * Joins the messaging channels to the agent. A channel hands every message it receives to receive:
 * a sender that is not paired yet gets a pairing request, which the user approves or denies in the
 * app (the sender is told either way, by PairingReplyLambda); a paired sender's text joins that
 * chat's session and runs through the model with the tool map, each tool first passing the tool
 * approval policy, and the reply goes back on the channel it came from. Channels register
 * themselves when they are given the manager; syncModels starts the ones the user turned on
 * (at registration, and when the user turns one on or off).
 */
package app.channel

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeTool
import ai.daldedor.mobileclaw.data.model.ContentBlock
import android.content.Context
import android.util.Log
import app.agent.ClaudeApiClient
import app.agent.ReplyDispatcher
import app.agent.ToolAccessController
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.flow.SettingsRepository
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ChannelManager(
    private val context: Context,
    private val apiClient: ClaudeApiClient,
    private val settingsRepository: SettingsRepository,
    private val replyDispatcher: ReplyDispatcher,
    val httpClient: HttpClient,
    private val tools: Map<String, Tool>,
    private val toolAccessController: ToolAccessController,
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefs = context.getSharedPreferences("channels", Context.MODE_PRIVATE)
    private val channels = LinkedHashMap<String, ChatSession>()
    private val sessions = LinkedHashMap<String, MutableList<ClaudeMessage>>()
    private val turns = Mutex()

    private val _pairedSenders = MutableStateFlow(readPaired())
    val pairedSenders: StateFlow<List<PairedSender>> get() = _pairedSenders
    private val _pairingRequests = MutableStateFlow<List<PairingRequest>>(emptyList())
    val pairingRequests: StateFlow<List<PairingRequest>> get() = _pairingRequests

    private val syncing = Mutex()

    /** Called by a channel when it is given this manager; a channel the user turned on is started. */
    fun register(channel: ChatSession) {
        synchronized(channels) { channels[channel.id] = channel }
        scope.launch { if (channel.id in loadSettings(channel.id).enabledChannels) syncModels(null, null) }
    }

    fun channel(id: String): ChatSession? = synchronized(channels) { channels[id] }

    val channelIds: List<String> get() = synchronized(channels) { channels.keys.toList() }

    /** Turns a channel on or off for good and starts or stops it to match, off the main thread as register() does. */
    suspend fun setEnabled(channelId: String, enabled: Boolean): Unit = withContext(Dispatchers.IO) {
        val now = prefs.getStringSet(KEY_ENABLED, emptySet())!!.toMutableSet()
        if (enabled) now += channelId else now -= channelId
        prefs.edit().putStringSet(KEY_ENABLED, now).apply()
        syncModels(null, null)
    }

    suspend fun loadSettings(channelId: String?): ChannelSettings = ChannelSettings(
        model = settingsRepository.model.first(),
        enabledChannels = prefs.getStringSet(KEY_ENABLED, emptySet())!!.toSet(),
        maxSteps = settingsRepository.maxTaskSteps.first(),
    )

    /**
     * Starts each registered channel that is turned on and not running, stops each running one
     * that is turned off. [force] restarts the ones that are on. True when any channel changed.
     */
    suspend fun syncModels(settings: ChannelSettings?, force: Boolean?): Boolean = syncing.withLock {
        val enabled = (settings ?: loadSettings(null)).enabledChannels
        var changed = false
        for (channel in synchronized(channels) { channels.values.toList() }) {
            val on = channel.id in enabled
            if (channel.isRunning && (!on || force == true)) { channel.stop(); changed = true }
            if (on && !channel.isRunning) {
                try {
                    channel.start()
                    changed = true
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w(TAG, "Starting ${channel.id} failed: ${e.message}")
                }
            }
        }
        changed
    }

    /** One message from a channel: pairs an unknown sender, else answers a paired one in the same chat. */
    suspend fun receive(incoming: Incoming) {
        val text = incoming.text?.takeIf { it.isNotBlank() }
            ?: incoming.attachment?.let { "[${incoming.kind}: $it]" } ?: return
        if (!isPaired(incoming.channelId, incoming.senderId)) {
            requestPairing(incoming)
            return
        }
        loadSession(incoming.chatId, text, incoming)
    }

    fun isPaired(channelId: String, senderId: String): Boolean =
        _pairedSenders.value.any { it.channelId == channelId && it.id == senderId }

    private suspend fun requestPairing(incoming: Incoming) {
        val now = System.currentTimeMillis()
        val open = _pairingRequests.value.filter { it.expiresAt > now }
        if (open.none { it.channelId == incoming.channelId && it.senderId == incoming.senderId }) {
            _pairingRequests.value = open + PairingRequest(incoming.channelId, incoming.senderId, incoming.senderName, incoming.chatId)
        }
        channel(incoming.channelId)?.sendMessage(incoming.chatId, PAIRING_TEXT, null)
    }

    /** Pairs the request's sender and tells the chat so; false when the request is gone or expired. */
    fun approve(request: PairingRequest): Boolean {
        if (!takeRequest(request)) return false
        val paired = _pairedSenders.value.filterNot { it.channelId == request.channelId && it.id == request.senderId } +
            PairedSender(request.senderId, request.senderName, request.channelId)
        writePaired(paired)
        reply(request, 0)
        return true
    }

    fun deny(request: PairingRequest): Boolean {
        if (!takeRequest(request)) return false
        reply(request, 1)
        return true
    }

    fun unpair(channelId: String, senderId: String) =
        writePaired(_pairedSenders.value.filterNot { it.channelId == channelId && it.id == senderId })

    private fun takeRequest(request: PairingRequest): Boolean {
        val open = _pairingRequests.value
        _pairingRequests.value = open.filterNot { it.channelId == request.channelId && it.senderId == request.senderId }
        return open.any { it.channelId == request.channelId && it.senderId == request.senderId && it.expiresAt > System.currentTimeMillis() }
    }

    // PairingReplyLambda is a compiled suspend lambda: at run time it is the coroutine body launch takes.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun reply(request: PairingRequest, kind: Int) {
        val channel = channel(request.channelId) ?: return
        scope.launch(block = PairingReplyLambda(channel, request, null, kind) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Adds [text] to the session of the chat [target] of [incoming]'s channel, runs it through the
     * model and sends the reply back to that chat.
     */
    suspend fun loadSession(target: String, text: String, incoming: Incoming) {
        val channel = channel(incoming.channelId) ?: return
        val reply = turns.withLock {
            val key = incoming.channelId + ":" + target
            val messages = synchronized(sessions) { sessions.getOrPut(key) { mutableListOf() } }
            try {
                processResponse(text, messages, incoming.channelId, incoming.senderId) { Log.i(TAG, "${incoming.channelId} runs $it") }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Answering on ${incoming.channelId} failed", e)
                "Sorry, I couldn't answer: ${e.message}"
            } finally {
                trim(messages)
            }
        }
        channel.sendMessage(target, reply, null)
    }

    /** The kept turns of a chat's session (empty for an unknown chat). */
    fun session(channelId: String, chatId: String): List<ClaudeMessage> =
        synchronized(sessions) { sessions[channelId + ":" + chatId]?.toList() ?: emptyList() }

    /**
     * Sends [messages] plus [text] to the model and runs the tools it asks for until it answers or
     * the step limit is reached; [callback] hears each tool's name. Returns the answer's text.
     */
    suspend fun processResponse(
        text: String,
        messages: MutableList<ClaudeMessage>,
        channelId: String,
        senderId: String,
        callback: (String) -> Unit,
    ): String {
        val settings = loadSettings(channelId)
        val context = replyDispatcher.dispatch()
        val system = "You are MobileClaw, an AI agent on the user's phone, chatting on $channelId with $senderId." +
            if (context.isBlank()) "" else "\n\n$context"
        val toolDefs = tools.values.map { ClaudeTool(it.name, it.description, it.parameters) }
        messages += ClaudeMessage("user", ClaudeContent.Text(text))
        var reply = ""
        var iteration = 0
        while (true) {
            val response = apiClient.sendMessage(ClaudeRequest(settings.model, messages.toList(), system, toolDefs.ifEmpty { null }, MAX_TOKENS))
            val content = response.content
            val said = content.filterIsInstance<ContentBlock.TextBlock>().joinToString("") { it.text }
            if (said.isNotBlank()) reply = said
            val uses = content.filterIsInstance<ContentBlock.ToolUseBlock>()
            if (uses.isNotEmpty() && ++iteration >= settings.maxSteps) return "Stopped after $iteration steps without a final answer."
            messages += ClaudeMessage("assistant", ClaudeContent.ContentList(content))
            if (uses.isEmpty()) return reply
            val results = uses.map { use ->
                callback(use.name)
                ContentBlock.ToolResultBlock(use.id, runTool(use).output)
            }
            messages += ClaudeMessage("user", ClaudeContent.ContentList(results))
        }
    }

    private suspend fun runTool(use: ContentBlock.ToolUseBlock): ToolResult {
        val tool = tools[use.name] ?: return ToolResult.ErrorResult("Unknown tool: ${use.name}")
        if (!toolAccessController.isToolAllowed(use.name)) {
            return ToolResult.ErrorResult("The user has not approved the tool ${use.name}, so it was not run.")
        }
        return try {
            tool.resolve(use.input)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ToolResult.ErrorResult("Tool ${use.name} failed: ${e.message}")
        }
    }

    /** Keeps the last MAX_SESSION turns, starting at a user's text so no tool result loses its call. */
    private fun trim(messages: MutableList<ClaudeMessage>) {
        while (messages.size > MAX_SESSION || messages.firstOrNull()?.let { it.role != "user" || it.content !is ClaudeContent.Text } == true) {
            messages.removeAt(0)
        }
    }

    /**
     * The channel tool's call: "list" the channels with their state and chats, "send" a text or
     * "upload" a file to a chat of a channel (the channel's last chat when none is named).
     */
    suspend fun handleToolCall(input: Map<String, JsonElement>): ToolResult {
        val action = input["action"]?.jsonPrimitive?.contentOrNull ?: "send"
        if (action == "list") {
            val settings = loadSettings(null)
            val results = ArrayList<String>()
            for (id in channelIds) {
                val items = channel(id)!!.entries
                results += "$id: " + (if (channel(id)!!.isRunning) "running" else if (id in settings.enabledChannels) "on, stopped" else "off") +
                    (if (items.isEmpty()) "" else ", chats " + items.joinToString())
            }
            return ToolResult.SuccessResult(results.joinToString("\n").ifEmpty { "No channels." })
        }
        val name = input["channel"]?.jsonPrimitive?.contentOrNull ?: return ToolResult.ErrorResult("Missing channel")
        val session = channel(name) ?: return ToolResult.ErrorResult("Unknown channel: $name. Channels: ${channelIds.joinToString()}")
        val target = input["target"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() } ?: session.entries.lastOrNull()
            ?: return ToolResult.ErrorResult("No chat to send to on $name: name a target")
        val text = input["text"]?.jsonPrimitive?.contentOrNull ?: ""
        val ok = if (action == "upload") {
            val path = input["path"]?.jsonPrimitive?.contentOrNull ?: return ToolResult.ErrorResult("Missing path")
            val file = File(path).let { if (it.isAbsolute) it else File(context.filesDir, path) }
            if (!file.isFile) return ToolResult.ErrorResult("No such file: $path")
            session.uploadFile(file.path, file.readBytes(), text.ifBlank { null }, target)
        } else {
            session.sendMessage(target, text, null)
        }
        return if (ok) ToolResult.SuccessResult("Sent on $name to $target.") else ToolResult.ErrorResult("$name could not send to $target.")
    }

    private fun readPaired(): List<PairedSender> =
        prefs.getString(KEY_PAIRED, null)?.let { stored ->
            kotlinx.serialization.json.Json.parseToJsonElement(stored).jsonArray.map {
                val o = it.jsonObject
                PairedSender(o["id"]!!.jsonPrimitive.content, o["name"]!!.jsonPrimitive.content,
                    o["channelId"]!!.jsonPrimitive.content, o["pairedAt"]!!.jsonPrimitive.content.toLong())
            }
        } ?: emptyList()

    private fun writePaired(paired: List<PairedSender>) {
        _pairedSenders.value = paired
        val array = JsonArray(paired.map { p ->
            buildJsonObject { put("id", p.id); put("name", p.name); put("channelId", p.channelId); put("pairedAt", JsonPrimitive(p.pairedAt)) }
        })
        prefs.edit().putString(KEY_PAIRED, array.toString()).apply()
    }

    companion object {
        private const val TAG = "ChannelManager"
        private const val KEY_ENABLED = "enabled_channels"
        private const val KEY_PAIRED = "paired_senders"
        private const val MAX_TOKENS = 4096
        private const val MAX_SESSION = 20
        const val PAIRING_TEXT = "This chat is not paired with MobileClaw yet. A pairing request was sent: approve it in the app."
    }
}
