/*
 * Carries out the chat commands by acting on the shared ChatViewModel: each handler reads or
 * changes its tool access mode, message list, stored conversation or context, and most report back
 * through a system message. handleInit and handleClear launch on the view model's scope, so their
 * work continues after the call returns and is cancelled with the view model. handleBypass is a
 * suspend function and must be called from a coroutine.
 */
package app.chat2

import agent.ToolMode
import ai.daldedor.mobileclaw.data.model.MessageRole
import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Handlers for the chat commands.
 */
internal class ChatCommandHandler(private val vm: ChatViewModel) {

    suspend fun handleBypass() {
        val ta = vm.toolAccessController
        // Only two targets exist: any mode other than bypass-all switches to bypass-all, and
        // bypass-all always returns to default, not to whatever mode came before.
        if (ta.mode.value == ToolMode.BYPASS_ALL) {
            ta.setMode(ToolMode.DEFAULT)
            vm.addSystemMessage("Bypass mode **OFF**. Switched to Default mode.")
        } else {
            ta.setMode(ToolMode.BYPASS_ALL)
            vm.addSystemMessage("Bypass mode **ON**. All tool actions will be auto-approved.")
        }
    }

    fun handleHelp() {
        val text = buildString {
            append("**Available Commands:**\n\n")
            var lastCategory = ""
            // Sorting by category puts each category's commands together, so a header is written
            // only when the category differs from the previous command's.
            CommandRegistry.commands.sortedBy { it.category }
                .forEach { cmd ->
                    if (cmd.category != lastCategory) {
                        lastCategory = cmd.category
                        append("**$lastCategory**\n")
                    }
                    append("  `${cmd.name}` — ${cmd.description}\n")
                }
        }
        vm.addSystemMessage(text)
    }

    fun handleInit() {
        vm.viewModelScope.launch {
            val prompt = "Please analyze this project and create a CLAUDE.md file containing persistent instructions, coding conventions, build commands, and project context. Write it to the workspace."
            vm.sendMessage(prompt)
        }
    }

    fun handleCancel() {
        vm.cancel()
    }

    fun handleModel() {
        vm.switchModel()
    }

    fun handleClear() {
        vm.viewModelScope.launch {
            // The stored conversation is deleted before the in-memory list is emptied, so if the
            // delete throws, the messages on screen stay.
            vm.conversationRepository.deleteConversation(vm.conversationId)
            vm.messages.value = emptyList()
        }
    }

    fun handleStatus() {
        val messageCount = vm.messages.value.size
        // Tool and system messages count too, so the figure covers everything in the list.
        val totalChars = vm.messages.value.sumOf { it.content.length }
        // Rough estimate: about four characters per token
        val estimatedTokens = totalChars / 4
        val text = buildString {
            appendLine("**Status**")
            appendLine("- Messages: $messageCount")
            appendLine("- Estimated tokens: ~$estimatedTokens")
            appendLine("- Thinking level: ${vm.thinkingLevel}")
            // take(8) never fails on shorter ids; they appear whole before the ellipsis.
            appendLine("- Conversation ID: ${vm.conversationId.take(8)}...")
        }
        vm.addSystemMessage(text)
    }

    fun handleExport() {
        val messages = vm.messages.value
        val exportText = buildString {
            messages.forEach { msg ->
                val role = when (msg.role) {
                    MessageRole.USER -> "You"
                    MessageRole.ASSISTANT -> "Assistant"
                    MessageRole.TOOL -> {
                        // Tool messages named __raw_turn__ are left out; return@forEach skips only
                        // that message and the loop continues.
                        if (msg.toolName == "__raw_turn__") return@forEach
                        "Tool (${msg.toolName ?: "unknown"})"
                    }
                    MessageRole.SYSTEM -> "System"
                }
                appendLine("[$role]")
                appendLine(msg.content)
                appendLine()
            }
        }

        // FLAG_ACTIVITY_NEW_TASK on both intents lets startActivity work even when vm.context is
        // not an Activity.
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "MobileClaw Conversation")
            putExtra(Intent.EXTRA_TEXT, exportText)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val chooser = Intent.createChooser(sendIntent, "Share conversation").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        vm.context.startActivity(chooser)
    }
}
