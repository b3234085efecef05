/*
 * Exercises the chat screen end to end under Robolectric, with the view model and its dependencies
 * built by hand over a Room database and a local LLM stub server. The screen is hosted in a plain
 * ComponentActivity and driven through the Compose test rule. Each test calls start(), which
 * points the anthropic provider at the stub, sets the approval mode and sets the content. send()
 * and until() then pump the main looper and Compose until the wanted state appears. Results are
 * read from the stored messages, the requests the stub received, the settings, and the Android
 * shadows for clipboard, intents, speech, text to speech and SMS.
 */
package ai.daldedor.mobileclaw.chat

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.db.AppDatabase
import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.model.ActionType
import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.data.model.MessageAction
import ai.daldedor.mobileclaw.data.model.MessageRole
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.telephony.SmsManager
import androidx.activity.ComponentActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import android.content.ContentProvider
import android.content.ContentValues
import org.robolectric.Robolectric
import androidx.compose.ui.test.isToggleable
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.ConversationSummarizer
import app.agent.DreamStore
import app.agent.LocalModelRepository
import app.agent.ReplyDispatcher
import app.agent.TokenUsage
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.agent.UsageFlowHolder
import app.chat2.ChatScreen
import app.chat2.ChatViewModel
import app.chat2.TtsManager
import app.crew.agent.FileSystemTool
import app.crew.agent.SmsTool
import app.crew.agent.Tool
import app.crew.agent.VaultMemoryTool
import app.flow.SettingsRepository
import app.tools.ToolRegistry
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import llmstub.LlmStubServer
import org.junit.After
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowTextToSpeech
import scan.SkillInstaller
import scan.SkillRegistry

/** The chat screen hosted in a plain activity (MainActivity comes with the start area), its view model built as app/di/SwitchingProvider builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Field initializers run top to bottom, so the settings are cleared before anything below is
     * built, and each test starts from empty settings.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    init {
        // A plain activity hosts the screen until MainActivity exists; the manifest doesn't name it.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }
    private val stub = LlmStubServer().start()
    private val settings = SettingsRepository(context)
    private val access = ToolAccessController(settings)
    /**
     * The database is closed in stop() after each test.
     */
    private val db = Room.databaseBuilder(context, AppDatabase::class.java, "androidclaw.db").addMigrations(AppDatabase.MIGRATION).build()
    private val client = ClaudeApiClient(ChatEngine(context, settings, access), LocalModelRepository(context), settings)
    private val memory = ScopedMemoryManager(context)
    private val agents = SpecialistAgentManager(context)
    /**
     * The tools are keyed by their own names, and the tests reach them as vault_memory, files and
     * sms; with associateBy, a repeated name would keep only the last tool.
     */
    private val orchestrator = AgentOrchestrator(
        client, listOf<Tool>(VaultMemoryTool(memory, agents), FileSystemTool(context), SmsTool(context)).associateBy { it.name },
        settings, access, agents, TaskHarnessManager(context), memory,
    )
    private val usage = UsageFlowHolder()

    /** View-model entry 0 of SwitchingProvider: the twelve-argument chat view model. */
    private val vm = ChatViewModel(
        context as Application, orchestrator, ReplyDispatcher(SkillRegistry(context, settings), settings, DreamStore(context)),
        db.conversationDao(), db.chatMessageDao(), settings, usage, ConversationSummarizer(client, settings),
        TtsManager(context), access, SkillInstaller(context), ToolRegistry(context),
    )

    /**
     * BYPASS_ALL is the default, and tests about approval prompts pass ASK. The logEvent call with
     * the stub's /v1 address is what points the anthropic provider at the stub, and the compact
     * test re-points it the same way.
     */
    private fun start(mode: ToolApprovalMode = ToolApprovalMode.BYPASS_ALL) {
        runBlocking {
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
            settings.setApprovalMode(mode)
        }
        compose.setContent { MaterialTheme { ChatScreen(vm) } }
        // The mode reaches the access controller from settings asynchronously, so the test waits
        // for it before acting.
        until { access.mode.value == mode }
    }

    @After fun stop() {
        stub.stop()
        db.close()
    }

    /**
     * The input is found as the editable node whose text is "Message", which is what the field
     * shows while it is empty.
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput(text)
    private fun send(text: String) {
        type(text)
        until { !vm.isBusy.value } // the bar shows Send again only once the last reply's run has ended
        compose.onNodeWithContentDescription("Send").performClick()
    }
    /** Waits for work that comes back to the main looper from other threads (network, DataStore, Room). */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out: ${vm.messages.value.map { it.content.take(40) }}" }
            Thread.sleep(10)
        }
    }
    /**
     * With substring = true a node matches when its text contains the given text, for replies
     * whose full wording varies.
     */
    private fun waitFor(text: String, substring: Boolean = false) = until { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Rows tagged RAW_TURN hold turns kept for the model rather than shown messages, so they are
     * left out of what the tests compare.
     */
    private fun stored() = runBlocking { db.chatMessageDao().getMessages(vm.conversationId) }.filter { it.toolName != ChatViewModel.RAW_TURN }

    @Test fun sendingStreamsTheReplyKeepsBothMessagesAndCountsUsage() {
        start()
        send("Hello there")
        waitFor("You said: Hello there")
        until { !vm.isBusy.value }
        // Exactly two rows are stored, the user message and the stub's reply, in that order.
        assertEquals(listOf(MessageRole.USER to "Hello there", MessageRole.ASSISTANT to "You said: Hello there"), stored().map { it.role to it.content })
        val tokens = (usage.usageFlow.value as TokenUsage).totalTokens
        assertTrue(tokens > 0)
        compose.onNodeWithContentDescription("Open conversations").performClick()
        // The drawer shows the total with US-style grouping, so 1234 tokens would read "1,234
        // tokens | $".
        compose.onNodeWithText(java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(tokens) + " tokens | $", substring = true).assertExists()
    }

    @Test fun typingAndThinkingIndicatorsFollowTheRun() {
        start()
        // Busy and thinking are set by hand, so the indicators show without a real run.
        vm.isBusy.value = true
        vm.isThinking.value = true
        compose.onNodeWithText("Thinking…").assertExists()
        // A text delta switches the indicator to Typing… and shows the partial text.
        runBlocking { vm.processTurn(ai.daldedor.mobileclaw.data.model.AgentEvent.TextDelta("Partial repl")) }
        compose.onNodeWithText("Typing…").assertExists()
        compose.onNodeWithText("Partial repl").assertExists()
    }

    @Test fun drawerListsStartsSelectsAndDeletesConversationsAndSearchAndHistoryWork() {
        start()
        send("First topic")
        waitFor("You said: First topic")
        val first = vm.conversationId
        send("Second line")
        waitFor("You said: Second line")
        // Input history: up shows the last input, up again the one before, down goes forward again.
        compose.onNodeWithContentDescription("Previous input").performClick()
        compose.onNode(hasSetTextAction() and hasText("Second line")).assertExists()
        compose.onNodeWithContentDescription("Previous input").performClick()
        compose.onNode(hasSetTextAction() and hasText("First topic")).assertExists()
        compose.onNodeWithContentDescription("Next input").performClick()
        compose.onNode(hasSetTextAction() and hasText("Second line")).assertExists()
        compose.onNodeWithContentDescription("Next input").performClick()
        // In-chat search: two matches of "you said", stepped through.
        compose.onNodeWithContentDescription("Search in chat").performClick()
        compose.onNode(hasSetTextAction() and hasText("Search")).performTextInput("you said")
        // Both replies contain "You said" and the lowercase query still finds them, so the counter
        // starts at 1/2.
        compose.onNodeWithText("1/2").assertExists()
        compose.onNodeWithContentDescription("Next match").performClick()
        compose.onNodeWithText("2/2").assertExists()
        compose.onNodeWithContentDescription("Close search").performClick()
        // A new conversation, then back to the first one through the drawer, then delete it.
        compose.onNodeWithContentDescription("Open conversations").performClick()
        compose.onNodeWithContentDescription("New chat").performClick()
        compose.waitForIdle()
        send("Other chat")
        waitFor("You said: Other chat")
        compose.onNodeWithContentDescription("Open conversations").performClick()
        // The first conversation is listed under its first message, "First topic".
        compose.onNodeWithText("First topic").performClick()
        waitFor("You said: Second line")
        assertEquals(first, vm.conversationId)
        compose.onNodeWithContentDescription("Open conversations").performClick()
        compose.onNodeWithContentDescription("Delete First topic").performClick()
        // Only the newer conversation is left, and the deleted one's messages are gone from the
        // database as well.
        until { vm.conversations.value.map { it.title } == listOf("Other chat") }
        assertTrue(runBlocking { db.chatMessageDao().getMessages(first) }.isEmpty())
    }

    @Test fun slashCommandsAndTheirSuggestions() {
        start()
        type("/he")
        // Only commands that start with the typed text are offered, so /help matches /he and
        // /export does not.
        compose.onNodeWithText("/help").assertExists()
        compose.onNodeWithText("/export").assertDoesNotExist()
        // Picking the suggestion fills the field, so the following Send runs /help.
        compose.onNodeWithText("/help").performClick()
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor("**Available Commands:**", substring = true)
        send("/model")
        // /model without a name answers with its usage line instead of switching.
        waitFor("Usage: `/model <model-name>`", substring = true)
        send("/model stub-model-2")
        waitFor("Switched model to `stub-model-2`.")
        // The switch is saved in the model setting.
        assertEquals("stub-model-2", runBlocking { settings.model.first() })
        send("/frobnicate")
        waitFor("Unknown command: /frobnicate. Type /help for the list.")
        send("/bypass")
        // start() left the mode at BYPASS_ALL, and /bypass moves it to ASK.
        until { access.mode.value == ToolApprovalMode.ASK }
        send("/status")
        waitFor("- Messages: ", substring = true)
        send("/export")
        // /export opens a share chooser whose wrapped intent carries the conversation as text,
        // including its system lines.
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue((chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))!!.contains("[System]"))
        send("/clear")
        until { vm.messages.value.isEmpty() }
    }

    @Test fun compactingReplacesTheHistoryWithTheSummary() {
        start()
        send("Alpha")
        waitFor("You said: Alpha")
        send("Beta")
        waitFor("You said: Beta")
        send("/compact")
        // Alpha and Beta, with their replies, collapse into a single stored summary row.
        until { stored().size == 1 }
        val summary = stored().single()
        assertTrue(summary.content, summary.content.startsWith("Previous conversation summary: You said:") && summary.content.contains("Beta"))
        // The reloaded conversation keeps compacting's status line.
        waitFor("Conversation compacted:", substring = true)
        // A message stored while the summary is being made stays, after the summary.
        send("Gamma")
        waitFor("You said: Gamma")
        // A one-off HTTP server on a free loopback port answers the model request of the second
        // compaction.
        val slow = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        slow.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            // The handler stores Delta while the summary request is still open, so Delta is saved
            // after the history was read and before the summary is.
            runBlocking { db.chatMessageDao().insert(ChatMessageEntity("late", MessageRole.USER, "Delta", null, null, System.currentTimeMillis(), vm.conversationId, null)) }
            // Three streaming events make the summary text "Short", each framed as a "data:" line
            // followed by a blank line.
            val reply = listOf("{\"type\":\"content_block_start\",\"content_block\":{\"type\":\"text\"}}",
                "{\"type\":\"content_block_delta\",\"delta\":{\"type\":\"text_delta\",\"text\":\"Short\"}}", "{\"type\":\"content_block_stop\"}")
                .joinToString("") { "data: $it\n\n" }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/event-stream")
            // The whole body is known up front, so its exact byte length is sent.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        slow.start()
        runBlocking { settings.logEvent("anthropic", "http://127.0.0.1:${slow.address.port}/v1") }
        send("/compact")
        // Gamma and the earlier summary are replaced by the new summary, and Delta, stored during
        // the request, is kept after it.
        until { stored().map { it.content } == listOf("Previous conversation summary: Short", "Delta") }
        slow.stop(0)
    }

    @Test fun attachmentsGoAsImageBlocksOrInlineText() {
        start()
        // The registered provider reports image/png as the type of the picked URI, while the bytes
        // come from the stream registered below.
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val pic = android.net.Uri.parse("content://gallery/pic.png")
        // These four bytes base64-encode to iVBORw==, the data checked in the request below.
        shadowOf(context.contentResolver).registerInputStream(pic, java.io.ByteArrayInputStream(byteArrayOf(-119, 80, 78, 71)))
        // The gallery picker's result goes to the view model as an image.
        compose.onNodeWithContentDescription("Attach file").performClick()
        compose.onNodeWithText("Gallery").performClick()
        val activity = shadowOf(compose.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        // The picker's result is delivered on the UI thread, the way the activity would receive
        // it.
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(pic)) }
        // Waits until the model request has gone out and its run has ended.
        until { stub.requests.isNotEmpty() && !vm.isBusy.value }
        val blocks = stub.requests.last().second["messages"].toString()
        assertTrue(blocks, blocks.contains("\"type\":\"image\"") && blocks.contains("\"data\":\"iVBORw==\""))
        // Another file goes inline under the caption.
        val notes = File(context.cacheDir, "notes.txt").apply { writeText("line one") }
        // loadAttachment is called directly with a file URI, as a non-image attachment.
        runBlocking { app.chat2.loadAttachment("See this", vm, "text/plain", android.net.Uri.fromFile(notes)) }
        until { !vm.isBusy.value && stored().any { it.content.contains("--- File content ---") } }
        // The stored user message keeps only the caption, while the file's text shows up in
        // another stored message.
        assertEquals("See this", stored().first { it.role == MessageRole.USER && it.content.startsWith("See") }.content)
    }

    @Test fun rulesCommandSuggestionsRoleMappingAndImageKinds() {
        // Suggestions: only input starting with "/" gives any, matched on the first word, case-insensitively.
        fun suggest(text: String) = (app.chat2.StateUpdateAction(androidx.compose.runtime.mutableStateOf<Any?>(text), 1).invoke() as List<*>)
            .map { (it as app.chat2.SlashCommand).name }
        // "/C" gives all three commands that start with /c, whatever the case, in this order.
        assertEquals(listOf("/clear", "/compact", "/cancel"), suggest("/C"))
        // Only the first word counts, so an argument after /model still gives /model.
        assertEquals(listOf("/model"), suggest("/model gpt-4o"))
        assertTrue(suggest("model").isEmpty())
        // What the model sees: user text and the stored raw turns; shown-only messages are left out.
        val turn = ai.daldedor.mobileclaw.data.model.ClaudeMessage("assistant", ai.daldedor.mobileclaw.data.model.ClaudeContent.Text("Hi"))
        val json = kotlinx.serialization.json.Json.encodeToString(ai.daldedor.mobileclaw.data.model.ClaudeMessage.serializer(), turn)
        fun m(role: MessageRole, text: String, tool: String? = null, j: String? = null) = ChatMessage("x", role, text, tool, null, 0L, "c", j)
        // Of the five messages, only the user text and the decoded raw turn reach the request; the
        // shown assistant copy Hi, the system line and the vault_memory result are dropped.
        assertEquals(
            listOf(ai.daldedor.mobileclaw.data.model.ClaudeMessage("user", ai.daldedor.mobileclaw.data.model.ClaudeContent.Text("Hello")), turn),
            ChatViewModel.buildCompactRequest(vm, listOf(m(MessageRole.USER, "Hello"), m(MessageRole.TOOL, "", ChatViewModel.RAW_TURN, json),
                m(MessageRole.ASSISTANT, "Hi"), m(MessageRole.SYSTEM, "Bypass mode"), m(MessageRole.TOOL, "result", "vault_memory"))),
        )
        // Image kinds: the media type is picked from the MIME type; a blank caption sends the image alone.
        start()
        // Each pair is a picked MIME type and the media type it must be sent as: image/x-png
        // becomes image/png, and image/heic becomes image/jpeg.
        for ((mime, sent) in listOf("image/x-png" to "image/png", "image/heic" to "image/jpeg")) {
            // hashCode is used only to make the two URIs differ.
            val uri = android.net.Uri.parse("content://gallery/${sent.hashCode()}")
            shadowOf(context.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(byteArrayOf(1, 2, 3)))
            // Counting the requests first lets the wait below catch this attachment's request and
            // not an earlier one.
            val before = stub.requests.size
            runBlocking { app.chat2.loadAttachment("", vm, mime, uri) }
            until { stub.requests.size > before }
            val content = stub.requests.last().second["messages"]!!.jsonArray.last().jsonObject["content"].toString()
            // With a blank caption, the last message's content has the media type and no text
            // block.
            assertTrue(content, content.contains("\"media_type\":\"$sent\"") && !content.contains("\"text\""))
        }
    }

    @Test fun voiceInputFillsTheFieldAndAMessageIsReadAloud() {
        // The recording permission and a registered recognition service let the screen start
        // listening.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = ComponentName("com.example.speech", "com.example.speech.Service")
        shadowOf(context.packageManager).addServiceIfNotPresent(service)
        shadowOf(context.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        start()
        compose.onNodeWithContentDescription("Voice input").performClick()
        compose.onNodeWithContentDescription("Stop listening").assertExists()
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("what time is it")) }
        // Delivering results on the UI thread fills the field and ends listening, so the Voice
        // input button is back.
        compose.runOnUiThread { shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results) }
        compose.onNode(hasSetTextAction() and hasText("what time is it")).assertExists()
        compose.onNodeWithContentDescription("Voice input").assertExists()

        compose.onNodeWithContentDescription("Send").performClick()
        waitFor("You said: what time is it")
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The engine's init is completed by hand with SUCCESS before Speak is used.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        compose.onNodeWithContentDescription("Speak").performClick()
        assertEquals("You said: what time is it", shadowOf(tts).lastSpokenText)
        // While a message is being read its button stops it (the shadow ends each utterance at once, so the test sets it).
        until { vm.ttsManager.selectedVoiceName.value == null }
        vm.ttsManager.selectedVoiceName.value = vm.messages.value.last { it.role == MessageRole.ASSISTANT }.id
        compose.onNodeWithContentDescription("Stop speaking").performClick()
        assertTrue(shadowOf(tts).isStopped)
        compose.onNodeWithContentDescription("Speak").assertExists()
    }

    @Test fun messageActionsCopyShareAndChips() {
        start()
        // A message with two action chips is put straight into the view model's list.
        vm.messages.value = listOf(
            ChatMessage("m1", MessageRole.ASSISTANT, "Pick one", timestamp = 1L, conversationId = vm.conversationId,
                actions = listOf(MessageAction("Say hi", ActionType.SEND_MESSAGE, "hi"), MessageAction("Use small", ActionType.SWITCH_MODEL, "small-model"))),
        )
        // Clicking the message opens its menu with Copy and Share.
        compose.onNodeWithText("Pick one").performClick()
        compose.onNodeWithText("Copy").performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Pick one", clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("Pick one").performClick()
        compose.onNodeWithText("Share").performClick()
        // Share starts a chooser whose wrapped intent carries the message text.
        assertEquals("Pick one", shadowOf(context as Application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // The Use small chip switches the model and reports it in the chat, while the Say hi chip
        // sends "hi", which the stub answers.
        compose.onNodeWithText("Use small").performClick()
        waitFor("Switched model to `small-model`.")
        compose.onNodeWithText("Say hi").performClick()
        waitFor("You said: hi")
    }

    /**
     * This wording leads the stub model to call vault_memory, which opens the approval prompt.
     */
    private val toolAsk = "Please list_folders with vault_memory"

    @Test fun toolApprovalRunsTheToolOrTellsTheModelItWasRefused() {
        start(ToolApprovalMode.ASK)
        send(toolAsk)
        waitFor("Tool Approval: vault_memory")
        // The prompt rates vault_memory as low risk.
        compose.onNodeWithText("LOW RISK").assertExists()
        compose.onNodeWithText("Approve").performClick()
        // Approving runs the tool, its output comes back in the model's reply, and the call is
        // shown under its wrench label.
        waitFor("The tool returned: - shared:", substring = true)
        compose.onNodeWithText("🔧 vault_memory").assertExists()

        send(toolAsk)
        waitFor("Tool Approval: vault_memory")
        compose.onNodeWithText("Deny").performClick()
        waitFor("The tool returned: The user refused the tool vault_memory, so it was not run.")

        // No answer within 60 s is a refusal too.
        send(toolAsk)
        waitFor("Tool Approval: vault_memory")
        // The system clock is moved past the 60 s limit, and Compose's clock is advanced so the
        // waiting prompt sees it.
        ShadowSystemClock.advanceBy(61, TimeUnit.SECONDS)
        compose.mainClock.advanceTimeBy(500)
        // There are two refusals in all: the Deny above and this timeout.
        until { vm.messages.value.count { it.role == MessageRole.ASSISTANT && it.content.contains("refused") } == 2 }
    }

    @Test fun aToolThatAsksToConfirmActsOnlyOnApprove() {
        // BYPASS_ALL is set, and still the files and sms tools ask before acting.
        start()
        val write = "Use the files tool to write this content at this path"
        send(write)
        waitFor("Tool Approval: files")
        compose.onNodeWithText("Approve").performClick()
        waitFor("The tool returned: Wrote", substring = true)
        // The stub model uses the whole sentence as both the file name and its content, written
        // under filesDir.
        assertEquals(write, File(context.filesDir, write).readText())

        send("Send an sms to 5550100 with this body")
        waitFor("Tool Approval: sms")
        compose.onNodeWithText("Deny").performClick()
        waitFor("The tool returned: The user refused the tool sms, so it was not run.")
        // The SmsManager shadow has recorded nothing sent, so the denied tool had no effect.
        assertNull(shadowOf(context.getSystemService(SmsManager::class.java)).lastSentTextMessageParams)
    }

    @Test fun aChatWithAnActiveSpecialistSendsItsModelAndPrompt() {
        start()
        // hireSpecialist returns the new agent, and its id is made active before the chat sends.
        agents.setActiveAgent(agents.hireSpecialist("Scout", "Research", "web", "You research.", emptyList(), providerId = "anthropic", modelId = "scout-model").id)
        send("Hello scout")
        waitFor("You said: Hello scout")
        val request = stub.requests.last().second
        assertEquals("scout-model", request["model"]!!.jsonPrimitive.content)
        val system = request["system"]!!.jsonPrimitive.content
        // The specialist's prompt comes first, on its own line, followed by the app's system
        // prompt.
        assertTrue(system, system.startsWith("You research.\n") && "You are MobileClaw" in system)
    }

    @Test fun approvalScopesSessionAndPermanent() {
        start(ToolApprovalMode.ASK)
        send(toolAsk)
        waitFor("Tool Approval: vault_memory")
        // The first toggle limits the approval to this session.
        compose.onAllNodes(isToggleable())[0].performClick() // Allow for this session
        compose.onNodeWithText("Approve").performClick()
        waitFor("The tool returned: - shared:", substring = true)
        assertTrue(access.isToolAllowed("vault_memory"))
        // A session approval leaves the saved allow list empty.
        assertTrue(runBlocking { settings.allowedToolNames.first() }.isEmpty())

        until { !vm.isBusy.value }
        // An sms approval request is set straight on the view model, to show the prompt without a
        // model run.
        vm.pendingApproval.value = app.chat2.ConfirmationState("r", "sms", "text Bob")
        compose.onNodeWithText("HIGH RISK").assertExists()
        // The second toggle makes the approval permanent by saving the tool in the allowed tool
        // names.
        compose.onAllNodes(isToggleable())[1].performClick() // Always allow
        compose.onNodeWithText("Approve").performClick()
        until { runBlocking { settings.allowedToolNames.first() } == setOf("sms") }
    }
}

/** The gallery app the picker hands an image from: it names its type (the test registers the bytes). */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every URI reports image/png, and the remaining methods do nothing, since no rows are read or
     * written.
     */
    override fun getType(uri: android.net.Uri) = "image/png"
    override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: android.net.Uri, values: ContentValues?) = null
    override fun update(uri: android.net.Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
}
