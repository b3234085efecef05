/*
 * Reads a server-sent event stream line by line, decodes each "data:" payload as a JSON object and
 * switches on its "type" field, folding the events into the public fields of one
 * MessageStreamParser. Text and tool-input fragments collect in buffers between a block's start
 * and stop events, and each finished text or tool block is appended to contentBlocks. Callers read
 * the fields after parse returns, while the two callbacks fire synchronously during parsing.
 */
package anthropic.stream

import ai.daldedor.mobileclaw.data.model.ContentBlock
import app.agent.ApiException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.utils.io.readUTF8Line
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Parses the Anthropic SSE (Server-Sent Events) stream, accumulating text deltas,
 * content blocks, and metadata into flat state fields on this parser.
 */
internal class MessageStreamParser(
    private val config: AnthropicKtorClient,
    var messageId: String = "",
    var modelName: String = "",
    var inputTokens: Int = 0,
    var stopReason: String = "end_turn",
    var outputTokens: Int = 0,
    var onTextDelta: ((String) -> Unit)? = null,
    var onThinkingStart: (() -> Unit)? = null,
) {
    // State of the content block currently being streamed
    private var blockType = ""
    /**
     * Set only when a tool_use block starts and read when that block stops.
     */
    private var toolUseId = ""
    private var toolName = ""
    /**
     * Makes onThinkingStart fire at most once per parser, even when several thinking blocks
     * arrive.
     */
    private var thinkingStarted = false

    // Accumulated outputs
    val textBuffer = StringBuilder()
    val toolInputBuffer = StringBuilder()
    /**
     * Never cleared, so thinking text from every block is concatenated here, and no ContentBlock
     * is built from it.
     */
    val thinkingBuffer = StringBuilder()
    val contentBlocks = mutableListOf<ContentBlock>()

    /**
     * Parse an SSE stream from the given HTTP response.
     * Populates [contentBlocks], [stopReason], [inputTokens], [outputTokens],
     * [messageId], and [modelName] as a side effect.
     */
    suspend fun parse(response: HttpResponse) {
        // A non-2xx response is read whole as text and thrown before any streaming begins.
        if (response.status.value !in 200..299) {
            val errorBody = response.bodyAsText()
            throw ApiException(response.status.value, errorBody)
        }

        val channel = response.bodyAsChannel()

        while (!channel.isClosedForRead) {
            // A null line means the channel ended, which also ends parsing.
            val line = channel.readUTF8Line() ?: break

            // Event-name, id, comment and blank separator lines are skipped, because the event
            // type is taken from the JSON payload itself.
            if (!line.startsWith("data:")) continue
            val data = line.removePrefix("data:").trim()
            if (data.isEmpty() || data == "[DONE]") continue

            val event = try {
                config.json.decodeFromString(JsonObject.serializer(), data)
            } catch (_: Exception) {
                // Malformed payloads are dropped silently and parsing continues.
                continue
            }

            val eventType = event["type"]?.jsonPrimitive?.content ?: continue

            when (eventType) {
                "message_start" -> {
                    val message = event["message"]?.jsonObject
                    if (message != null) {
                        // Each field keeps its earlier value when the event omits it.
                        messageId = message["id"]?.jsonPrimitive?.content ?: messageId
                        modelName = message["model"]?.jsonPrimitive?.content ?: modelName
                        inputTokens = message["usage"]?.jsonObject
                            ?.get("input_tokens")?.jsonPrimitive?.intOrNull ?: inputTokens
                    }
                }
                "content_block_start" -> {
                    val block = event["content_block"]?.jsonObject ?: continue
                    blockType = block["type"]?.jsonPrimitive?.content ?: "unknown"
                    if (blockType == "tool_use") {
                        toolUseId = block["id"]?.jsonPrimitive?.content ?: ""
                        toolName = block["name"]?.jsonPrimitive?.content ?: ""
                    } else if (blockType == "thinking" && !thinkingStarted) {
                        thinkingStarted = true
                        onThinkingStart?.invoke()
                    }
                    // Clearing at every block start keeps one block's text or tool input out of
                    // the next block.
                    textBuffer.clear()
                    toolInputBuffer.clear()
                }
                "content_block_delta" -> {
                    val delta = event["delta"]?.jsonObject ?: continue
                    when (delta["type"]?.jsonPrimitive?.content) {
                        "thinking_delta" -> {
                            thinkingBuffer.append(delta["thinking"]?.jsonPrimitive?.content ?: "")
                        }
                        "text_delta" -> {
                            val text = delta["text"]?.jsonPrimitive?.content ?: ""
                            if (text.isNotEmpty()) {
                                textBuffer.append(text)
                                // The callback gets each non-empty fragment in arrival order,
                                // before its block is complete.
                                onTextDelta?.invoke(text)
                            }
                        }
                        "input_json_delta" -> {
                            toolInputBuffer.append(
                                delta["partial_json"]?.jsonPrimitive?.content ?: ""
                            )
                        }
                    }
                }
                "content_block_stop" -> {
                    // A text block that ends empty is dropped, and blocks of other types, such as
                    // thinking, add nothing.
                    if (blockType == "text") {
                        val text = textBuffer.toString()
                        if (text.isNotEmpty()) {
                            contentBlocks.add(ContentBlock.TextBlock(text))
                        }
                    } else if (blockType == "tool_use") {
                        // With no input deltas the input becomes "{}", and unparseable input
                        // becomes an empty object, so the tool call is still recorded; fragments
                        // {"a": and 1} join to {"a":1}.
                        val inputJson = toolInputBuffer.toString().ifBlank { "{}" }
                        val inputObj = try {
                            config.json.decodeFromString(JsonObject.serializer(), inputJson)
                        } catch (_: Exception) {
                            JsonObject(emptyMap())
                        }
                        contentBlocks.add(
                            ContentBlock.ToolUseBlock(
                                toolUseId,
                                toolName,
                                inputObj,
                            )
                        )
                    }
                    // After the reset, a repeated stop event matches neither branch and adds
                    // nothing.
                    blockType = ""
                }
                "message_delta" -> {
                    val delta = event["delta"]?.jsonObject
                    // The reason is lowercased, and if it is absent the earlier value, initially
                    // "end_turn", stays.
                    stopReason = delta?.get("stop_reason")?.jsonPrimitive?.content?.lowercase()
                        ?: stopReason
                    outputTokens = event["usage"]?.jsonObject
                        ?.get("output_tokens")?.jsonPrimitive?.intOrNull ?: outputTokens
                }
                "error" -> {
                    val errMsg = event["error"]?.jsonObject
                        ?.get("message")?.jsonPrimitive?.content
                    // Stream errors always use status 500, and the raw payload stands in when no
                    // message is given.
                    throw ApiException(500, errMsg ?: data)
                }
            }
        }
    }
}
