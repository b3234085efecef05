/*
 * The chat screen's small value types: the user's answer to a tool approval and its scope, a
 * tool's risk level, an error to show, the agent's status line, and the slash commands with the
 * registry the suggestions and /help read.
 */
package app.chat2

import androidx.compose.ui.graphics.Color

/** How far a tool approval reaches: this call only, the rest of the session, or for good. */
enum class ChatOption { NONE, SESSION, PERMANENT }

typealias ApprovalChoice = ChatOption
typealias ApprovalScope = ChatOption

/** A pending tool approval, as the approval card reads it. */
typealias ApprovalRequest = ConfirmationState

/** The MCP server form's text fields' writer (StateSetterLambda's plain String cases). */
typealias StateWriter = StateSetterLambda
typealias ChatToolsMode = ChatOption

enum class RiskLevel(val displayName: String) { LOW("LOW"), MEDIUM("MEDIUM"), HIGH("HIGH") }

typealias ToolRisk = RiskLevel

/** An error reported by the agent run or an attachment, shown under the messages. */
data class ErrorResult(val message: String)

/** What the agent is doing now, shown under the top bar while a run is going. */
data class ChatStatus(val label: String)

data class SlashCommand(val name: String, val description: String, val category: String)

object CommandRegistry {
    val commands = listOf(
        SlashCommand("/help", "List the commands", "General"),
        SlashCommand("/status", "Messages, estimated tokens and conversation", "General"),
        SlashCommand("/clear", "Delete this conversation", "Conversation"),
        SlashCommand("/compact", "Replace the history with a summary", "Conversation"),
        SlashCommand("/export", "Share the conversation as text", "Conversation"),
        SlashCommand("/init", "Write a CLAUDE.md for the project", "Conversation"),
        SlashCommand("/cancel", "Stop the running task", "Agent"),
        SlashCommand("/model", "Switch model: /model <name>", "Agent"),
        SlashCommand("/bypass", "Toggle auto-approval of every tool", "Agent"),
    )
}

typealias ListEntry = CommandRegistry

/** ChatMessageItemContent's row callbacks over the view model (kind 0 runs an action chip's MessageAction). */
typealias ItemCallback = MessageActionHandler

/** What a message action chip hands back when clicked. */
typealias ClickAction = ai.daldedor.mobileclaw.data.model.MessageAction

object DefaultPalette {
    val Error = Color(0xFFD32F2F)
    val OnPrimary_primary = Color.White
}

/** A piece of message content: inline text or a code block. */
sealed interface MessageContent
