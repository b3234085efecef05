/*
 * The chat screen (navigation destination 0) and the pieces ChatContent and ChatScreenLayout draw:
 * the conversation drawer, the top bar's search action, the status line, the in-chat search bar,
 * the message list with typing and thinking indicators, the slash-command suggestions, the quick
 * replies and the input bar with attachments (camera, gallery, file), input history and voice input.
 */
package app.chat2

import ai.daldedor.mobileclaw.R
import ai.daldedor.mobileclaw.data.db.ConversationEntity
import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.data.model.ContentSegment
import ai.daldedor.mobileclaw.data.model.MessageRole
import ai.daldedor.mobileclaw.data.model.ToolActivity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import app.agent.TokenUsage
import java.io.File
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The chat screen; without a view model it takes the one the navigation graph provides. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ChatScreen(viewModel: ChatViewModel?) {
    // With a null argument, the Hilt view model of the current navigation entry is used; a view
    // model passed in is used as it is.
    val vm = viewModel ?: hiltViewModel<ChatViewModel>()
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val listState = rememberLazyListState()
    val all by vm.messages.collectAsState()
    // Rows whose toolName is ChatViewModel.RAW_TURN are left out of everything drawn and searched,
    // but the unfiltered list still serves as a key of the title below.
    val messages = all.filter { it.toolName != ChatViewModel.RAW_TURN }
    val conversations by vm.conversations.collectAsState()
    // The unchecked cast only changes the static type of the collected state handed to
    // StatusLabelContent.
    val usage = vm.usageFlowHolder.usageFlow.collectAsState() as State<TokenUsage>
    val input = remember { mutableStateOf("") }
    // -1 means the user is not browsing input history; showPreviousInput and showNextInput move it
    // and rewrite the input.
    val historyIndex = remember { mutableIntStateOf(-1) }
    val showSearch = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    // Zero-based index into the current search matches; the search bar shows it plus one.
    val matchIndex = remember { mutableIntStateOf(0) }
    // derivedStateOf recomputes this when a state that StateUpdateAction reads changes. Of the
    // commands it returns, only their names are kept for the suggestion chips.
    val suggestions = remember { derivedStateOf { (StateUpdateAction(input as MutableState<Any?>, 1).invoke() as List<SlashCommand>).map { it.name } } }
    // The texts searched in chat, rebuilt whenever a new messages list arrives.
    val texts = remember(messages) { mutableStateOf(messages.map { it.content }) }
    val busy = vm.isBusy.collectAsState()
    // The id of the message being read aloud, which the list's rows compare with their own (ChatMessageItemContent).
    val reading = remember { mutableStateOf<String?>(null) }
    // Keyed on vm, so the collection restarts for a new view model and stops when the screen
    // leaves composition; each emitted value replaces reading.
    LaunchedEffect(vm) { vm.ttsManager.selectedVoiceName.collect { reading.value = it } }
    // The list follows the conversation: each new message scrolls it to the end.
    LaunchedEffect(messages.size) { if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex) }
    // The title is the current conversation's title, found by id; with no match, such as a chat
    // not yet in the list, it reads "New chat". It is rebuilt when the conversations or the
    // unfiltered messages change.
    val title = remember(conversations, all) { mutableStateOf(conversations.firstOrNull { it.id == vm.conversationId }?.title ?: "New chat") }
    // The drawer holds usage, the new-chat button and the conversation list; the chat itself is
    // the drawer's content.
    ModalNavigationDrawer(drawerState = drawerState, drawerContent = {
        ModalDrawerSheet {
            Column(Modifier.padding(16.dp)) { StatusLabelContent(0, usage) }
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.chat_conversations), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                // The view model is reset at once; the suspending block built by
                // FlowCollectCoroutine for the drawer state then runs in the screen's coroutine
                // scope.
                IconButton(onClick = { vm.reset(); scope.launch(block = FlowCollectCoroutine(drawerState, 0)) }) { Icon(Icons.Filled.Add, "New chat") }
            }
            // With no conversations, this hint appears above the LazyColumn, which then draws no
            // rows.
            if (conversations.isEmpty()) Text(stringResource(R.string.chat_no_conversations), Modifier.padding(16.dp))
            LazyColumn {
                // Rows are built by index. ConversationItemContent gets the whole list and the
                // index, and its callbacks receive the conversation entity: selection goes by id,
                // deletion gets the entity itself.
                items(conversations.size) { i ->
                    ConversationItemContent({ vm.selectById(it.id); scope.launch(block = FlowCollectCoroutine(drawerState, 0)) }, { vm.deleteConversation(it) }, conversations).invoke(this, i)
                }
            }
        }
    }) {
        // The top bar gets ChatContent with search state and a has-messages flag remembered per
        // messages list. The body gets the scaffold padding, the filtered messages, the collected
        // view-model flows, and a slash flag derived from whether the input starts with "/".
        Scaffold(topBar = {
            ChatContent(title, scope, drawerState, showSearch, query, matchIndex, vm.status.collectAsState(), busy,
                remember(messages) { mutableStateOf(messages.isNotEmpty()) }, texts, listState)
        }) { padding ->
            ChatScreenLayout(padding, listState, messages, reading, vm.streamingText.collectAsState(), vm, busy,
                vm.error.collectAsState(), input, vm.inputHistory.collectAsState(), vm.pendingApproval.collectAsState(),
                remember { derivedStateOf { input.value.startsWith("/") } }, suggestions, historyIndex, remember { mutableStateOf(true) })
        }
    }
}

/**
 * Holds composables and helpers under the ChatScreen name. The top-level TypingIndicator and
 * ThinkingIndicator forward here, and refreshItem forwards to updateIndex.
 */
object ChatScreen {
    @Composable
    fun ConversationItem(conversation: ConversationEntity, onSelect: () -> Unit, onDelete: () -> Unit, modifier: Modifier?) {
        // A null modifier falls back to Modifier. The whole row selects the conversation, the
        // delete icon handles its own click, and the title is cut to one line.
        Row((modifier ?: Modifier).fillMaxWidth().clickable(onClick = onSelect).padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(conversation.title, Modifier.weight(1f), maxLines = 1)
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, "Delete ${conversation.title}") }
        }
    }

    @Composable
    fun TypingIndicator(modifier: Modifier?) {
        Text("Typing…", (modifier ?: Modifier).padding(horizontal = 16.dp), style = MaterialTheme.typography.labelSmall)
    }

    @Composable
    fun ThinkingIndicator(modifier: Modifier?) {
        Row((modifier ?: Modifier).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Thinking…", style = MaterialTheme.typography.labelSmall)
        }
    }

    /** The input bar under the name the compiled input lambda calls. */
    @JvmStatic
    @Composable
    fun CameraInput(
        text: String, onTextChange: (String) -> Unit, onSend: () -> Unit, isConnected: Boolean, isBusy: Boolean, onCancel: () -> Unit,
        onAttach: (Uri, String) -> Unit, onHistoryUp: () -> Unit, onHistoryDown: () -> Unit, onVoiceInput: (String) -> Unit, modifier: Modifier?,
    ) {
        // The Box applies the caller's modifier, since ChatInputBar takes none.
        Box(modifier ?: Modifier) { ChatInputBar(text, onTextChange, onSend, isConnected, isBusy, onCancel, onAttach, onHistoryUp, onHistoryDown, onVoiceInput) }
    }

    /**
     * Writes the listening flag; JvmStatic also exposes it as a static method to Java callers.
     */
    @JvmStatic
    fun setListening(state: MutableState<Boolean>, listening: Boolean) {
        state.value = listening
    }

    @JvmStatic
    fun refreshItem(index: Int, state: MutableIntState) = updateIndex(index, state)
}

@Composable
fun TypingIndicator(modifier: Modifier?) = ChatScreen.TypingIndicator(modifier)

@Composable
fun ThinkingIndicator(modifier: Modifier?) = ChatScreen.ThinkingIndicator(modifier)

/**
 * Writes intValue, so composables reading the index recompose.
 */
fun updateIndex(index: Int, state: MutableIntState) {
    state.intValue = index
}

/**
 * Stores a Boolean in a state whose type is only known as Any?.
 */
fun setFlagState(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}

/**
 * Takes a state of any value type by casting it; setMenuExpanded passes chat-row menu states
 * through here.
 */
fun setMenuState(state: MutableState<*>, value: Boolean) {
    (state as MutableState<Any?>).value = value
}

@Composable
fun RowScope.ChatTopBarActions(showSheet: MutableState<Boolean>, sheetQuery: MutableState<String>, sheetTab: MutableIntState) {
    // Turning the search off also clears the query and sets the match index back to 0, so
    // reopening starts fresh; turning it on leaves both as they are.
    IconButton(onClick = { showSheet.value = !showSheet.value; if (!showSheet.value) { sheetQuery.value = ""; sheetTab.intValue = 0 } }) {
        Icon(Icons.Filled.Search, "Search in chat")
    }
}

@Composable
fun StatusIndicator(status: ChatStatus, isVisible: Boolean, modifier: Modifier?) {
    // Hidden means nothing is drawn. Otherwise an indeterminate progress bar shows, with the
    // status label under it when the label is not empty.
    if (!isVisible) return
    Column((modifier ?: Modifier).fillMaxWidth()) {
        LinearProgressIndicator(Modifier.fillMaxWidth())
        if (status.label.isNotEmpty()) Text(status.label, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
fun EmptyChatHint() {
    Text("Ask anything, or type / for commands.", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The in-chat search: matches of the query among the messages' texts, stepped through with the list scrolling to each. */
@Composable
fun ConversationSheet(query: MutableState<String>, conversations: List<String>, scope: CoroutineScope, listState: LazyListState, showSheet: MutableState<Boolean>, selectedTab: MutableIntState) {
    // Holds the indices of the texts that contain the query, ignoring case; a blank query gives
    // none. Reading query.value inside derivedStateOf makes typing recompute it. E.g. texts ["Hi",
    // "oh hi", "bye"] with query "HI" give [0, 1].
    val matches = remember(conversations) { derivedStateOf { if (query.value.isBlank()) emptyList() else conversations.indices.filter { conversations[it].contains(query.value, ignoreCase = true) } } }
    // Position is the match index plus one, or 0 when nothing matches, so the second of three
    // matches shows "2/3". CarouselAction kinds 0 and 1 are passed as onPrevious and onNext, and
    // ToggleAction kind 1 as onClose.
    MatchSearchBar(
        query.value, TextUpdateHandler(query, selectedTab, 0), matches.value.size, if (matches.value.isEmpty()) 0 else selectedTab.intValue + 1,
        CarouselAction(scope, matches, selectedTab, listState, 0), CarouselAction(scope, matches, selectedTab, listState, 1),
        ToggleAction(showSheet as MutableState<Any?>, query as MutableState<Any?>, selectedTab, 1),
    )
}

@Composable
fun MatchSearchBar(query: String, onQueryChange: (String) -> Unit, matchCount: Int, position: Int, onPrevious: () -> Unit, onNext: () -> Unit, onClose: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(query, onQueryChange, Modifier.weight(1f), label = { Text("Search") }, singleLine = true)
        Text("$position/$matchCount", Modifier.padding(horizontal = 4.dp))
        IconButton(onClick = onPrevious) { Icon(Icons.Filled.KeyboardArrowUp, "Previous match") }
        IconButton(onClick = onNext) { Icon(Icons.Filled.KeyboardArrowDown, "Next match") }
        IconButton(onClick = onClose) { Icon(Icons.Filled.Close, "Close search") }
    }
}

/**
 * The message list: ChatListContent draws the messages (ChatMessageItemContent, one ChatMessageRow each) and, while a run is
 * busy, the reply streamed so far (ChatFooterContent); the typing or thinking indicator and an error follow. ChatScreen
 * hands in, as expandedMessageId, the id of the message being read aloud, which each row compares with its own.
 */
fun LazyListScope.chatMessageItems(
    messages: List<ChatMessage>, viewModel: ChatViewModel, expandedMessageId: MutableState<String?>,
    streamingText: State<String>, isBusy: State<Boolean>, errorState: State<ErrorResult?>,
) {
    // The conversation-id state is created anew on each call and not remembered, so it holds the
    // id at the moment the list is built.
    ChatListContent(messages, viewModel, mutableStateOf(viewModel.conversationId), expandedMessageId, isBusy, streamingText).invoke(this)
    // The indicator row exists only while busy; the view model's isThinking flow is collected
    // inside that row.
    if (isBusy.value) item { indicatorItemContent(viewModel.isThinking.collectAsState())(this) }
    // A non-null error adds one row at the very end.
    errorState.value?.let { e -> item { Text(e.message, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) } }
}

/** ChatListContent's footer while a run is busy: the reply streamed so far. */
@Composable
fun ChatFooterContent(streamingText: State<*>) {
    // The cast expects a String state; ChatScreen passes streamingText collected from the view
    // model.
    val text = streamingText.value as String
    // Empty text draws nothing, as before the first chunk of a reply arrives.
    if (text.isNotEmpty()) Text(text, Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
}

/**
 * One message (ChatMessageItemContent's row): a bubble with its content, action chips (onEditClick), time and speak button
 * (onReplyClick, handed the conversation id in displayContent; it shows stop while isActionsVisible, the message being read
 * aloud); a tap opens copy and share. onCopyClick and onDeleteClick are the view model's other two callbacks
 * (MessageActionHandler 1 and 2: send a text, open a conversation by id); no control of the row calls them.
 */
@Composable
fun ChatMessageRow(
    message: ChatMessage, modifier: Modifier?, displayContent: String, isActionsVisible: Boolean,
    onReplyClick: (ChatMessage, String) -> Unit, onEditClick: (Any?) -> Unit, onCopyClick: (Any?) -> Unit, onDeleteClick: (Any?) -> Unit,
) {
    val context = LocalContext.current
    // Remembered per row, so each message has its own copy/share menu flag.
    val menu = remember { mutableStateOf(false) }
    val isUser = message.role == MessageRole.USER
    // A tool message becomes one tool segment from its toolName, toolInput and content. Empty
    // content becomes a null result, which renderToolActivity skips. Every other role becomes one
    // text segment.
    val segments = if (message.role == MessageRole.TOOL) listOf(ContentSegment.Tool(ToolActivity(message.toolName ?: "", message.toolInput ?: "", message.content.ifEmpty { null })))
        else listOf(ContentSegment.Text(message.content))
    // User messages line up at the end side, all others at the start side.
    Row((modifier ?: Modifier).fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp), horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start) {
        // Tapping the bubble toggles the copy and share menu.
        Surface(
            color = if (isUser) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
            shape = MaterialTheme.shapes.medium,
            modifier = Modifier.clickable { menu.value = !menu.value },
        ) {
            Column {
                // The error flag is true only for system messages whose content starts with
                // "Error".
                MessageContent2(segments, isUser, message.role == MessageRole.SYSTEM && message.content.startsWith("Error"), message, context,
                    onEditClick, onReplyClick, displayContent, isActionsVisible)
                // Dismissing the menu, for example by tapping outside it, sets the flag to false.
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    // CopyOrShareAction kinds 0 and 1 back the Copy and Share items; each gets the
                    // message text and the menu state.
                    DropdownMenuItem(text = { Text("Copy") }, onClick = CopyOrShareAction(context, message.content, menu, 0))
                    DropdownMenuItem(text = { Text("Share") }, onClick = CopyOrShareAction(context, message.content, menu, 1))
                }
            }
        }
    }
}

/** ChatMessageItemContent's speak callback over the view model: it reads the message aloud, or stops it (kind 0, the only one built). */
internal class ReplyAction(private val viewModel: ChatViewModel, kind: Int) : (ChatMessage, String) -> Unit {
    /**
     * The conversation id is ignored, and kind is not kept.
     */
    override fun invoke(message: ChatMessage, conversationId: String) = viewModel.speak(message)
}

/** ListItemContent's row click (kinds 7 and 8: a string row, a command row): it hands the row's entry to the list's callback. */
internal class ItemClick(kind: Int, private val onClick: (Any) -> Unit, private val item: Any) : () -> Unit {
    /**
     * kind is not kept; the captured entry is passed to onClick as it is.
     */
    override fun invoke() = onClick(item)
}

/** LazyListContent's content type of each entry (kinds 2 and 4: the flat list, a group): the lists give none, as items' default. */
internal class ContentType(kind: Int, private val items: List<Any>) : (Int) -> Any? {
    /**
     * Returns null for every index, whatever kind or items were given.
     */
    override fun invoke(index: Int): Any? = null
}

@Composable
fun renderToolActivity(activity: ToolActivity) {
    // The input line appears only when the input is not empty. The result appears only when it is
    // non-null, in the error color when isError is set.
    Column {
        Text("🔧 ${activity.toolName}", style = MaterialTheme.typography.labelMedium)
        if (activity.input.isNotEmpty()) Text(activity.input, style = MaterialTheme.typography.bodySmall)
        activity.result?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = if (activity.isError) MaterialTheme.colorScheme.error else Color.Unspecified) }
    }
}

@Composable
fun renderTextBlock(text: String, color: Color, markdownColor: Color) {
    Text(text, color = color)
}

@Composable
fun FlowRowScope.renderActionLabels(message: ChatMessage, context: Context, onAction: (ClickAction) -> Unit) {
    // A null actions list draws no chips; each chip hands its own action to onAction.
    message.actions.orEmpty().forEach { action -> AssistChip(onClick = { onAction(action) }, label = { Text(action.label) }) }
}

@Composable
fun renderTimestamp(timestamp: Long, color: Color) {
    // timestamp is in epoch milliseconds; it is shown as a short time in the device's default
    // locale and time zone.
    Text(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp)), color = color, style = MaterialTheme.typography.labelSmall)
}

@Composable
fun SpeakToggleIcon(textColor: Color, isHighlighted: Boolean) {
    // When highlighted, the icon and its description switch to stop. The icon is 16 dp, tinted
    // with the text color at 60% alpha.
    Icon(if (isHighlighted) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp,
        if (isHighlighted) "Stop speaking" else "Speak", Modifier.size(16.dp), tint = textColor.copy(alpha = 0.6f))
}

/** The slash-command suggestions while typing "/": LazyListContent's flat list of chips; a click puts the command in the input. */
@Composable
fun ChatLazyColumn(messages: List<String>, selectedSession: ChatViewModel, titleText: MutableState<String>) {
    // A chosen command is written into the input as "name " with a trailing space, ready for an
    // argument.
    LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 8.dp), content = LazyListContent(messages, { titleText.value = "$it " }, 0))
}

@Composable
fun QuickReplies(onClick: (String) -> Unit) {
    Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Two fixed chips; a click hands the chip's own text to onClick.
        listOf("/help", "/status").forEach { AssistChip(onClick = { onClick(it) }, label = { Text(it) }) }
    }
}

/**
 * Walks backward: from -1 it jumps to the newest entry, then steps down to index 0 and stays
 * there. With history [a, b, c], presses give c, b, a, a. An empty history changes nothing.
 */
fun showPreviousInput(history: State<List<String>>, index: MutableIntState, text: MutableState<String>) {
    if (history.value.isEmpty()) return
    index.intValue = if (index.intValue == -1) history.value.lastIndex else (index.intValue - 1).coerceAtLeast(0)
    text.value = history.value[index.intValue]
}

/**
 * Walks forward: at -1 nothing happens. Past the newest entry it leaves browsing and clears the
 * input; with three entries, index 2 goes to -1 and "".
 */
fun showNextInput(index: MutableIntState, history: State<List<String>>, text: MutableState<String>) {
    if (index.intValue == -1) return
    if (index.intValue < history.value.lastIndex) {
        index.intValue += 1
        text.value = history.value[index.intValue]
    } else {
        index.intValue = -1
        text.value = ""
    }
}

/** Starts speech recognition; the callback clears listening and hands the text on. */
fun startListening(recognizer: SpeechRecognizer?, listening: MutableState<Boolean>, onResult: (String) -> Unit, onPartial: (String) -> Unit) {
    // Without a recognizer, for example when the device offers no recognition, nothing starts and
    // listening stays false.
    recognizer ?: return
    // The listener is set before listening starts, so no result can arrive without it. The callers
    // pass the same callback for final and partial text.
    recognizer.setRecognitionListener(SpeechRecognitionCallback(listening as MutableState<Any?>, onResult, onPartial))
    // Partial results are requested, so text arrives while the user is still speaking.
    recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true))
    listening.value = true
}

@Composable
fun ChatInputBar(
    titleText: String, onTextChange: (String) -> Unit, onSend: () -> Unit, isConnected: Boolean, isBusy: Boolean, onCancel: () -> Unit,
    onAttach: (Uri, String) -> Unit, onHistoryUp: () -> Unit, onHistoryDown: () -> Unit, onVoiceInput: (String) -> Unit,
) {
    val context = LocalContext.current
    val menu = remember { mutableStateOf(false) }
    val listening = remember { mutableStateOf(false) }
    // Created once per composition, and only when the device offers speech recognition.
    val recognizer = remember { if (SpeechRecognizer.isRecognitionAvailable(context)) SpeechRecognizer.createSpeechRecognizer(context) else null }
    // The recognizer is destroyed when the bar leaves composition.
    DisposableEffect(recognizer) { onDispose { recognizer?.destroy() } }
    // A null uri, from a cancelled picker, is ignored; an unknown type falls back to
    // application/octet-stream.
    val attach = { uri: Uri? -> if (uri != null) onAttach(uri, context.contentResolver.getType(uri) ?: "application/octet-stream") }
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    // The uri is kept because TakePicture only reports success. The photo is attached as
    // image/jpeg only when that result is true.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok -> photoUri.value?.takeIf { ok }?.let { onAttach(it, "image/jpeg") } }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), attach)
    // Once the user grants RECORD_AUDIO, listening starts right away; a denial does nothing.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startListening(recognizer, listening, onVoiceInput, onVoiceInput)
    }
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { menu.value = true }) { Icon(Icons.Filled.AttachFile, "Attach file") }
        DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
            // Every capture writes to the same cache file, camera/photo.jpg, so a new photo
            // replaces the last one. The FileProvider authority is the package name plus
            // ".fileprovider", which must match a provider declared for the app.
            DropdownMenuItem(text = { Text(stringResource(R.string.chat_camera)) }, onClick = {
                menu.value = false
                val photo = File(context.cacheDir, "camera/photo.jpg").also { it.parentFile?.mkdirs() }
                camera.launch(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photo).also { photoUri.value = it })
            })
            // Gallery limits the picker to images.
            DropdownMenuItem(text = { Text(stringResource(R.string.chat_gallery)) }, onClick = { menu.value = false; picker.launch("image/*") })
            // FilePickerAction kind 1 gets the same content picker and the menu state.
            DropdownMenuItem(text = { Text("File") }, onClick = FilePickerAction(picker, menu as MutableState<Any?>, 1))
        }
        // Typing is disabled while not connected.
        OutlinedTextField(titleText, onTextChange, Modifier.weight(1f), label = { Text("Message") }, enabled = isConnected)
        Column {
            IconButton(onClick = onHistoryUp) { Icon(Icons.Filled.KeyboardArrowUp, "Previous input") }
            IconButton(onClick = onHistoryDown) { Icon(Icons.Filled.KeyboardArrowDown, "Next input") }
        }
        // The mic toggles: it stops when listening, asks for RECORD_AUDIO when that is missing,
        // and otherwise starts listening.
        IconButton(onClick = {
            when {
                listening.value -> { recognizer?.stopListening(); listening.value = false }
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ->
                    permission.launch(Manifest.permission.RECORD_AUDIO)
                else -> startListening(recognizer, listening, onVoiceInput, onVoiceInput)
            }
        }) { Icon(if (listening.value) Icons.Filled.MicOff else Icons.Filled.Mic, if (listening.value) "Stop listening" else "Voice input") }
        // While busy, the send button becomes a stop button; send is enabled only for non-blank
        // text.
        if (isBusy) IconButton(onClick = onCancel) { Icon(Icons.Filled.Stop, "Stop") }
        else IconButton(onClick = onSend, enabled = titleText.isNotBlank()) { Icon(Icons.AutoMirrored.Filled.Send, "Send") }
    }
}
