/*
 * Lays out the main chat body inside the scaffold padding, from top to bottom: the message list,
 * an approval dialog while a tool call waits, either the tool panel or quick replies, and the
 * input bar. imePadding moves the whole column above the on-screen keyboard. titleText holds the
 * input bar's draft text. Typing, sending and attaching all reset historyIndex to -1, while the up
 * and down handlers pass the same three holders to the history helpers, which step through
 * inputHistory. The view model receives every user action.
 */
package app.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ChatScreenLayout(
    innerPadding: PaddingValues,
    listState: LazyListState,
    messages: List<ai.daldedor.mobileclaw.data.model.ChatMessage>,
    expandedMessageId: MutableState<String?>,
    streamingText: State<String>,
    viewModel: ChatViewModel,
    isBusy: androidx.compose.runtime.State<Boolean>,
    errorState: androidx.compose.runtime.State<app.chat2.ErrorResult?>,
    titleText: MutableState<String>,
    inputHistory: State<List<String>>,
    pendingApproval: androidx.compose.runtime.State<app.chat2.ConfirmationState?>,
    showTools: androidx.compose.runtime.State<Boolean>,
    toolList: androidx.compose.runtime.State<List<String>>,
    historyIndex: MutableIntState,
    isConnected: androidx.compose.runtime.State<Boolean>
) {
    Column(modifier = Modifier.fillMaxSize().padding(innerPadding).imePadding()) {
        // weight(1f) lets the list take whatever height is left, which keeps the panels and the
        // input bar pinned to the bottom.
        LazyColumn(modifier = Modifier.weight(1f), state = listState, contentPadding = PaddingValues(vertical = 8.dp)) {
            chatMessageItems(messages = messages, viewModel = viewModel, expandedMessageId = expandedMessageId, streamingText = streamingText, isBusy = isBusy, errorState = errorState)
        }
        // The dialog is composed only while a pending approval exists. Approving passes that
        // approval object back, while denying passes nothing.
        pendingApproval.value?.let { a ->
            // Tools listed as high risk win over the medium list; everything else is low risk
            val risk = if (a.toolName in ToolApprovals.highRiskTools) ToolRisk.HIGH else if (a.toolName in ToolApprovals.mediumRiskTools) ToolRisk.MEDIUM else ToolRisk.LOW
            ToolApprovals.showApprovalDialog(toolName = a.toolName, preview = a.preview, riskLevel = risk, onApprove = { viewModel.approve(a, it) }, onDeny = { viewModel.deny() })
        }
        // The panel needs showTools to be true and a non-empty list. Offsets of its own full
        // height make it slide up from below and back down.
        AnimatedVisibility(visible = showTools.value && toolList.value.isNotEmpty(), enter = slideInVertically(initialOffsetY = { it }) + fadeIn(), exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()) {
            ChatLazyColumn(messages = toolList.value, selectedSession = viewModel, titleText = titleText)
        }
        // If showTools is true but toolList is empty, neither the tool panel nor the quick replies
        // appear.
        if (!showTools.value) {
            QuickReplies { chip -> viewModel.send(chip) }
        }
        ChatInputBar(
            titleText = titleText.value,
            onTextChange = { titleText.value = it; historyIndex.intValue = -1 },
            onSend = { viewModel.send(titleText.value); titleText.value = ""; historyIndex.intValue = -1 },
            isConnected = isConnected.value,
            isBusy = isBusy.value,
            onCancel = { viewModel.cancel() },
            onAttach = { uri, mimeType -> viewModel.sendAttachment(titleText.value, uri, mimeType); titleText.value = ""; historyIndex.intValue = -1 },
            onHistoryUp = { showPreviousInput(inputHistory, historyIndex, titleText) },
            onHistoryDown = { showNextInput(historyIndex, inputHistory, titleText) },
            onVoiceInput = { titleText.value = it }
        )
    }
}
