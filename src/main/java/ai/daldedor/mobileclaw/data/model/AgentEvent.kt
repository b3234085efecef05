/*
 * Describes everything an agent run can report as one sealed set of event types: streamed and
 * complete text, reasoning, tool calls and their results, raw turn messages, confirmation
 * requests, usage and completion. Because the interface is sealed, a `when` over AgentEvent can
 * cover every case without an else branch.
 */
package ai.daldedor.mobileclaw.data.model

import app.crew.agent.ToolResult
import kotlinx.serialization.json.JsonElement

sealed interface AgentEvent {
    /** Incremental text from a streaming response. */
    data class TextDelta(val delta: String) : AgentEvent
    /** A token from the provider's stream callback: the same event as TextDelta. */
    typealias StreamChunk = TextDelta
    /** The provider's stream reported completion (the response follows as StreamComplete). */
    data object StreamDone : AgentEvent
    /** The provider's stream reported an error; the request's exception closes the channel. */
    data object StreamError : AgentEvent

    data class Text(val text: String) : AgentEvent

    /** Thinking/reasoning content from Claude. */
    data class Thinking(val thinking: String) : AgentEvent

    /**
     * The input keeps each argument as raw JSON, so the consumer must decode the values.
     */
    data class ToolCalling(val toolName: String, val input: Map<String, JsonElement>) : AgentEvent
    /**
     * Carries only the tool name and no call id, so a result can be matched to its ToolCalling
     * only by name.
     */
    data class ToolResultEvent(val toolName: String, val result: ToolResult) : AgentEvent
    /** Raw assistant turn message. */
    data class RawAssistantTurn(val message: ClaudeMessage) : AgentEvent
    /** Raw tool result turn message. */
    data class RawToolResultTurn(val message: ClaudeMessage) : AgentEvent
    /** Emitted when a tool requires user confirmation before execution. */
    data class NeedsConfirmation(
        val toolName: String,
        val preview: String,
        val requestId: String,
    ) : AgentEvent
    /** Emitted when the stream finishes, carrying the response. */
    data class StreamComplete(val response: ClaudeResponse) : AgentEvent
    /** Token usage reported for a response. */
    data class Usage(val inputTokens: Int, val outputTokens: Int, val model: String) : AgentEvent
    /**
     * Holds just a text message, with no exception or cause attached.
     */
    data class Error(val message: String) : AgentEvent
}
