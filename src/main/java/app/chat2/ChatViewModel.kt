/*
 * The chat screen's view model (SwitchingProvider's 12-argument view-model entry). It keeps the
 * open conversation's messages, runs each message through the agent loop and shows the run as it
 * streams: text, thinking, tool calls and their results, token usage, and a tool that waits for
 * the user's approval. Messages and conversations are kept in Room; the conversation the loop sees
 * is rebuilt from the stored raw turns. Slash commands go to ChatCommandHandler.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.db.ConversationEntity
import ai.daldedor.mobileclaw.data.model.AgentEvent
import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.MessageRole
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.agent.AgentOrchestrator
import app.agent.ConversationSummarizer
import app.agent.ReplyDispatcher
import app.agent.TokenUsage
import app.agent.ToolAccessController
import app.agent.UsageFlowHolder
import app.dispatch.ChatDatabase
import app.dispatch.CheckpointStore
import app.flow.SettingsRepository
import app.tools.ToolRegistry
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import scan.SkillInstaller

@Suppress("UNCHECKED_CAST")
class ChatViewModel(
    application: Application,
    val orchestrator: AgentOrchestrator,
    val replyDispatcher: ReplyDispatcher,
    val conversationDao: CheckpointStore,
    val chatDao: ChatDatabase,
    val settingsRepository: SettingsRepository,
    val usageFlowHolder: UsageFlowHolder,
    val summarizer: ConversationSummarizer,
    val ttsManager: TtsManager,
    val toolAccessController: ToolAccessController,
    val skillInstaller: SkillInstaller,
    val toolRegistry: ToolRegistry,
) : AndroidViewModel(application) {
    val context: Context get() = getApplication()
    val database: ChatDatabase get() = chatDao
    val repository: SettingsRepository get() = settingsRepository
    val conversationRepository: ChatViewModel get() = this

    var conversationId: String = UUID.randomUUID().toString()
        private set
    val messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messagesFlow get() = messages
    val conversations = MutableStateFlow<List<ConversationEntity>>(emptyList())
    val streamingText = MutableStateFlow("")
    val isBusy = MutableStateFlow(false)
    val isThinking = MutableStateFlow(false)
    val status = MutableStateFlow(ChatStatus(""))
    val error = MutableStateFlow<ErrorResult?>(null)
    val pendingApproval = MutableStateFlow<ConfirmationState?>(null)
    val inputHistory = MutableStateFlow<List<String>>(emptyList())
    val thinkingLevel = "default"
    private var run: Job? = null
    private val commands = ChatCommandHandler(this)

    init {
        viewModelScope.launch {
            refreshConversations()
            conversations.value.firstOrNull()?.let { open(it.id) }
        }
    }

    /** The input bar's send: a slash command runs, anything else goes to the agent. */
    fun send(text: String) {
        if (text.isBlank()) return
        if (text.trim().startsWith("/")) runCommand(text.trim()) else sendMessage(text)
    }

    /** Shows, stores and sends a user message. */
    fun sendMessage(text: String) {
        val message = saveMessage(text)
        viewModelScope.launch {
            chatDao.insert(toEntity(message))
            load(text)
        }
    }

    /** Sends text to the agent without showing it again (the caller showed its caption). */
    fun sendText(text: String) {
        viewModelScope.launch { load(text) }
    }

    fun sendContent(content: ClaudeContent) {
        viewModelScope.launch { load((content as? ClaudeContent.Text)?.text ?: "", content) }
    }

    fun sendAttachment(caption: String, uri: android.net.Uri, mimeType: String) {
        viewModelScope.launch { loadAttachment(caption, this@ChatViewModel, mimeType, uri) }
    }

    /** Shows a user message and puts it in the input history; it returns the message shown. */
    fun saveMessage(text: String): ChatMessage {
        inputHistory.value = inputHistory.value + text
        return add(MessageRole.USER, text)
    }

    fun runCommand(text: String) {
        val name = text.substringBefore(' ')
        val argument = text.substringAfter(' ', "").trim()
        when (name) {
            "/bypass" -> viewModelScope.launch { commands.handleBypass() }
            "/help" -> commands.handleHelp()
            "/init" -> commands.handleInit()
            "/cancel" -> commands.handleCancel()
            "/model" -> if (argument.isEmpty()) commands.handleModel() else viewModelScope.launch { modelCommand(argument) }
            "/clear" -> commands.handleClear()
            "/status" -> commands.handleStatus()
            "/export" -> commands.handleExport()
            "/compact" -> viewModelScope.launch {
                val shown = messages.value.size
                CompactConversation(this@ChatViewModel).compact()
                // The stored conversation is shown again, followed by the status lines compacting added.
                val status = messages.value.drop(shown)
                open(conversationId)
                messages.value = messages.value + status
            }
            else -> addSystemMessage("Unknown command: $name. Type /help for the list.")
        }
    }

    /** Runs the agent over the conversation so far, showing each event as it comes. */
    suspend fun load(text: String, content: ClaudeContent = ClaudeContent.Text(text)) {
        ensureConversation(text)
        // The message being sent is the last one shown; the loop adds it to the history itself.
        val history = buildCompactRequest(this, messages.value).let { if (messages.value.lastOrNull()?.role == MessageRole.USER) it.dropLast(1) else it }
        val system = listOf(orchestrator.specialistAgentManager?.buildEffectiveSystemPrompt(SYSTEM_PROMPT) ?: SYSTEM_PROMPT, replyDispatcher.dispatch()).filter { it.isNotBlank() }.joinToString("\n\n")
        isBusy.value = true
        isThinking.value = true
        error.value = null
        run = viewModelScope.launch {
            try {
                orchestrator.run(text, history, system, content, askUser = true).collect { processTurn(it) }
            } finally {
                isBusy.value = false
                isThinking.value = false
                streamingText.value = ""
                status.value = ChatStatus("")
                pendingApproval.value = null
            }
        }
        run?.join()
    }

    suspend fun processTurn(event: AgentEvent) {
        when (event) {
            is AgentEvent.TextDelta -> {
                isThinking.value = false
                streamingText.value += event.delta
            }
            is AgentEvent.Thinking -> status.value = ChatStatus("Thinking")
            is AgentEvent.Text -> {
                streamingText.value = ""
                store(add(MessageRole.ASSISTANT, event.text))
            }
            is AgentEvent.ToolCalling -> {
                status.value = ChatStatus("Running ${event.toolName}")
                store(add(MessageRole.TOOL, "", event.toolName, event.input.toString()))
            }
            is AgentEvent.ToolResultEvent -> {
                val index = messages.value.indexOfLast { it.role == MessageRole.TOOL && it.toolName == event.toolName }
                if (index >= 0) {
                    val done = messages.value[index].copy(content = event.result.output)
                    messages.value = messages.value.toMutableList().also { it[index] = done }
                    chatDao.insertOrReplace(toEntity(done))
                }
                isThinking.value = true
            }
            is AgentEvent.RawAssistantTurn -> storeRawTurn(event.message)
            is AgentEvent.RawToolResultTurn -> storeRawTurn(event.message)
            is AgentEvent.NeedsConfirmation ->
                pendingApproval.value = ConfirmationState(event.requestId, event.toolName, event.preview)
            is AgentEvent.Usage -> {
                val u = usageFlowHolder.usageState.value as TokenUsage
                val cost = (event.inputTokens * INPUT_USD_PER_TOKEN) + (event.outputTokens * OUTPUT_USD_PER_TOKEN)
                usageFlowHolder.usageState.value = TokenUsage(
                    u.inputTokens + event.inputTokens, u.outputTokens + event.outputTokens,
                    u.totalTokens + event.inputTokens + event.outputTokens, u.estimatedCostUsd + cost,
                )
            }
            is AgentEvent.Error -> showError(event.message)
            is AgentEvent.StreamComplete, AgentEvent.StreamDone, AgentEvent.StreamError -> {}
        }
    }

    /** The approval dialog's Approve: SESSION and PERMANENT also let the tool run unasked later. */
    fun approve(state: ConfirmationState, choice: ChatOption = ChatOption.NONE) = answer(true, choice, state.requestId)

    fun deny() = applyOption(false, ChatOption.NONE, null)

    fun applyOption(approved: Boolean, option: ChatOption?, requestId: String?) {
        answer(approved, option ?: ChatOption.NONE, requestId ?: pendingApproval.value?.requestId ?: return)
    }

    fun answer(approved: Boolean, choice: ChatOption, requestId: String) {
        val pending = pendingApproval.value
        pendingApproval.value = null
        if (approved && pending != null) {
            when (choice) {
                ChatOption.SESSION -> toolAccessController.allowForSession(pending.toolName)
                ChatOption.PERMANENT -> toolAccessController.recordToolUse(pending.toolName)
                ChatOption.NONE -> {}
            }
        }
        orchestrator.answer(requestId, approved)
    }

    fun cancel() {
        pendingApproval.value?.let { orchestrator.answer(it.requestId, false) }
        run?.cancel()
    }

    /** Starts a new, empty conversation. */
    fun reset() {
        cancel()
        conversationId = UUID.randomUUID().toString()
        messages.value = emptyList()
        error.value = null
    }

    /** Opens a stored conversation from the drawer. */
    fun selectById(id: String) {
        cancel()
        viewModelScope.launch { open(id) }
    }

    fun deleteConversation(conversation: ConversationEntity) {
        viewModelScope.launch {
            if (conversation.id == conversationId) reset()
            deleteConversation(conversation.id)
        }
    }

    /** Deletes a stored conversation with its messages. */
    suspend fun deleteConversation(id: String) {
        chatDao.deleteByConversation(id)
        conversationDao.deleteConversation(id)
        refreshConversations()
    }

    /** Refreshes the drawer's conversation list. */
    fun prepare() {
        viewModelScope.launch { refreshConversations() }
    }

    fun switchModel(name: String) {
        viewModelScope.launch {
            settingsRepository.setSessionKey(name)
            postSystemMessage("Switched model to `$name`.")
        }
    }

    /** /model without a name: the usage line and the current model. */
    fun switchModel() {
        viewModelScope.launch { modelCommand("") }
    }

    /** Reads a message aloud, or stops it when it is the one being read. */
    fun speak(message: ChatMessage) {
        if (ttsManager.selectedVoiceName.value == message.id) ttsManager.stop() else ttsManager.speak(message.id, message.content)
    }

    fun addSystemMessage(text: String) {
        add(MessageRole.SYSTEM, text)
    }

    fun postSystemMessage(text: String) = addSystemMessage(text)

    fun log(text: String) = addSystemMessage(text)

    fun showError(message: String) {
        error.value = ErrorResult(message)
    }

    fun toEntity(m: ChatMessage): ChatMessageEntity = Companion.toEntity(m)

    private fun add(role: MessageRole, text: String, toolName: String? = null, toolInput: String? = null, json: String? = null): ChatMessage {
        val message = ChatMessage(UUID.randomUUID().toString(), role, text, toolName, toolInput, System.currentTimeMillis(), conversationId, json)
        messages.value = messages.value + message
        return message
    }

    private suspend fun store(message: ChatMessage) = chatDao.insert(toEntity(message))

    private suspend fun storeRawTurn(message: ClaudeMessage) =
        store(add(MessageRole.TOOL, "", RAW_TURN, json = Json.encodeToString(ClaudeMessage.serializer(), message)))

    private suspend fun open(id: String) {
        conversationId = id
        messages.value = chatDao.getMessages(id).map {
            ChatMessage(it.id, it.role, it.content, it.toolName, it.toolInput, it.timestamp, it.conversationId, it.claudeMessageJson)
        }
    }

    private suspend fun ensureConversation(firstText: String) {
        val now = System.currentTimeMillis()
        val known = conversations.value.firstOrNull { it.id == conversationId }
        if (known == null) conversationDao.insert(ConversationEntity(conversationId, firstText.take(40).ifBlank { "New chat" }, now, now))
        else conversationDao.update(known.copy(updatedAt = now))
        refreshConversations()
    }

    private suspend fun refreshConversations() {
        conversations.value = conversationDao.getRecentConversations(50)
    }

    companion object {
        /** The tool-message name under which a raw assistant or tool-result turn is stored. */
        const val RAW_TURN = "__raw_turn__"
        const val SYSTEM_PROMPT = "You are MobileClaw, an AI agent on the user's Android phone. Use the tools to act on the device."
        /** Estimated cost per token, in US dollars, for the usage line. */
        const val INPUT_USD_PER_TOKEN = 3.0 / 1_000_000
        const val OUTPUT_USD_PER_TOKEN = 15.0 / 1_000_000

        fun toEntity(m: ChatMessage) =
            ChatMessageEntity(m.id, m.role, m.content, m.toolName, m.toolInput, m.timestamp, m.conversationId, m.claudeMessageJson)

        /**
         * The conversation as the model sees it: user messages as text and the stored raw turns
         * (assistant turns with their tool calls, tool results); shown-only messages are left out.
         */
        fun buildCompactRequest(vm: ChatViewModel, messages: List<ChatMessage>): List<ClaudeMessage> = messages.mapNotNull {
            when {
                it.toolName == RAW_TURN && it.claudeMessageJson != null -> Json.decodeFromString(ClaudeMessage.serializer(), it.claudeMessageJson)
                it.role == MessageRole.USER -> ClaudeMessage("user", ClaudeContent.Text(it.content))
                else -> null
            }
        }
    }
}
