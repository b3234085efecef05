/*
 * Converts a Claude-shaped chat request into an OpenAI-style chat-completions JSON body, sends it
 * as a single non-streaming POST, and maps the reply back into a ClaudeResponse. The request is
 * handled in one pass. First the message list and tools are built. Then the target URL is resolved
 * from the given base URL or the provider default, and the HTTP status is checked. Finally the
 * first choice is turned back into text and tool-use content blocks, and its finish reason is
 * mapped to a Claude stop reason.
 */
package anthropic.stream

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import ai.daldedor.mobileclaw.data.model.ContentBlock
import app.agent.AiProvider
import app.agent.ApiException
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Non-streaming chat client for providers that speak the OpenAI
 * chat-completions wire format. Requests and responses are translated
 * between the Claude-shaped model classes and that format.
 */
class ClaudeApiClient(
    private val httpClient: HttpClient,
    private val json: Json
) : ChatProvider {

    /**
     * Builds the whole body before any network call, so a bad base URL is reported without sending
     * anything. Parse failures in the reply surface as serialization or cast exceptions, not as
     * ApiException.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override suspend fun sendChat(
        request: ClaudeRequest,
        apiKey: String,
        prov: AiProvider,
        onTextDelta: (String) -> Unit,
        onComplete: () -> Unit,
        baseUrl: String?
    ): ClaudeResponse {
        val body = buildJsonObject {
            put("model", request.model)
            put("max_tokens", request.maxTokens)
            put("stream", false)

            val msgs = buildJsonArray {
                if (request.system != null) {
                    addJsonObject {
                        // The optional system prompt always becomes the first message, ahead of
                        // every conversation message.
                        put("role", "system")
                        put("content", request.system)
                    }
                }
                for (msg in request.messages) {
                    addJsonObject {
                        put("role", msg.role)
                        when (val c = msg.content) {
                            is ClaudeContent.Text -> {
                                put("content", c.text)
                            }
                            is ClaudeContent.ToolResult -> {
                                // Replaces the role put just above, because the builder keeps only
                                // the last value for a key. A plain tool result is therefore
                                // always sent as a tool message.
                                put("role", "tool")
                                put("tool_call_id", c.toolUseId)
                                put("content", c.content)
                            }
                            is ClaudeContent.ContentList -> {
                                val textBlocks = c.blocks.filterIsInstance<ContentBlock.TextBlock>()
                                val toolUseBlocks = c.blocks.filterIsInstance<ContentBlock.ToolUseBlock>()
                                val toolResultBlocks = c.blocks.filterIsInstance<ContentBlock.ToolResultBlock>()
                                // When any tool result is present, only the first ToolResultBlock
                                // is sent, and the message's text and tool-use blocks are not
                                // included.
                                if (toolResultBlocks.isNotEmpty()) {
                                    put("role", "tool")
                                    put("tool_call_id", toolResultBlocks.first().toolUseId)
                                    put("content", toolResultBlocks.first().content)
                                } else {
                                    if (textBlocks.isNotEmpty()) {
                                        // Several text blocks are merged into one string; blocks
                                        // "a" and "b" become "a\nb". With no text blocks, the
                                        // content key is left out entirely.
                                        put("content", textBlocks.joinToString("\n") { it.text })
                                    }
                                    if (toolUseBlocks.isNotEmpty()) {
                                        putJsonArray("tool_calls") {
                                            for (tc in toolUseBlocks) {
                                                addJsonObject {
                                                    put("id", tc.id)
                                                    put("type", "function")
                                                    putJsonObject("function") {
                                                        put("name", tc.name)
                                                        // Tool input is sent as its JSON text, so an input
                                                        // object with key q and value x becomes the string
                                                        // {"q":"x"}.
                                                        put("arguments", tc.input.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            put("messages", msgs)

            // The tools array is left out when there are no tools, rather than being sent empty.
            if (request.tools != null && request.tools.isNotEmpty()) {
                putJsonArray("tools") {
                    for (tool in request.tools) {
                        addJsonObject {
                            put("type", "function")
                            putJsonObject("function") {
                                put("name", tool.name)
                                put("description", tool.description)
                                // The tool's input schema is passed through unchanged as the
                                // function's parameters.
                                put("parameters", tool.inputSchema)
                            }
                        }
                    }
                }
            }
        }

        // A supplied base URL loses everything from its last slash, so "a/b/c" becomes "a/b",
        // before the provider's chatPath is appended. A null or blank value falls back to the
        // provider default.
        val effectiveBaseUrl = if (baseUrl.isNullOrBlank()) prov.defaultBaseUrl else baseUrl.substringBeforeLast('/')
        if (effectiveBaseUrl.isBlank()) {
            // Status 0 marks a configuration error, since no HTTP exchange took place.
            throw ApiException(0, "Base URL not configured for ${prov.displayName}.")
        }
        val url = "$effectiveBaseUrl${prov.chatPath}"

        val response = httpClient.request {
            method = HttpMethod.Post
            url(url)
            contentType(ContentType.Application.Json)
            // The Authorization header is only added for a non-blank key.
            if (apiKey.isNotBlank()) {
                header("Authorization", "Bearer $apiKey")
            }
            setBody(body)
        }

        val status = response.status.value
        // Any non-2xx status throws with the raw response body as the message, before any JSON
        // parsing is tried.
        if (status !in 200..299) {
            val errBody = response.bodyAsText()
            throw ApiException(status, errBody)
        }

        val responseText = response.bodyAsText()
        val root = json.decodeFromString<JsonObject>(responseText)

        // Only the first choice is read. A missing choices array throws, while an empty array or a
        // missing message object fails on indexing or casting.
        val choices = root["choices"] as? JsonArray ?: throw IllegalStateException("No choices")
        val choice = choices[0] as JsonObject
        val message = choice["message"] as JsonObject
        val finishReason = (choice["finish_reason"] as? JsonPrimitive)?.content

        val contentBlocks = mutableListOf<ContentBlock>()
        val textContent = (message["content"] as? JsonPrimitive)?.contentOrNull
        // Null or whitespace-only text produces no text block, so a tool-call-only reply yields
        // only ToolUseBlocks.
        if (textContent != null && textContent.isNotBlank()) {
            contentBlocks.add(ContentBlock.TextBlock(textContent))
        }
        (message["tool_calls"] as? JsonArray)?.forEach { tcEl ->
            val tc = tcEl as JsonObject
            val fn = tc["function"] as JsonObject
            // Each call's arguments string is parsed back into a JsonObject, and arguments that
            // are not a JSON object make the whole call throw.
            contentBlocks.add(
                ContentBlock.ToolUseBlock(
                    id = (tc["id"] as JsonPrimitive).content,
                    name = (fn["name"] as JsonPrimitive).content,
                    input = json.decodeFromString<JsonObject>((fn["arguments"] as JsonPrimitive).content)
                )
            )
        }
        // If the model produced only reasoning and no content, use the reasoning as the text
        val reasoningContent = (message["reasoning_content"] as? JsonPrimitive)?.contentOrNull
            ?.takeIf { it.isNotBlank() }
        // Reasoning is used only when there is neither text nor any tool call.
        if (contentBlocks.isEmpty() && reasoningContent != null) {
            contentBlocks.add(ContentBlock.TextBlock(reasoningContent))
        }

        // "stop" maps to "end_turn" and "tool_calls" to "tool_use". Any other reason such as
        // "length" passes through unchanged, and a missing reason counts as "end_turn".
        val mappedStopReason = when (finishReason) {
            "stop" -> "end_turn"
            "tool_calls" -> "tool_use"
            else -> finishReason ?: "end_turn"
        }

        // A missing id or model becomes an empty string. reasoningContent is returned whenever it
        // is non-blank, even when it was not used as the text.
        return ClaudeResponse(
            id = (root["id"] as? JsonPrimitive)?.content ?: "",
            model = (root["model"] as? JsonPrimitive)?.content ?: "",
            role = "assistant",
            content = contentBlocks,
            stopReason = mappedStopReason,
            inputTokens = ((root["usage"] as? JsonObject)?.get("prompt_tokens") as? JsonPrimitive)?.intOrNull ?: 0,
            outputTokens = ((root["usage"] as? JsonObject)?.get("completion_tokens") as? JsonPrimitive)?.intOrNull ?: 0,
            reasoningContent = reasoningContent
        )
    }
}
