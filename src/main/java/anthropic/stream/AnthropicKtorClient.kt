/*
 * Client of the Anthropic Messages API, also OpenRouter's Anthropic-compatible endpoint: it sends a
 * Claude request as a streamed POST to the provider's messages path and folds the server-sent
 * events into a ClaudeResponse with MessageStreamParser, handing each text delta on as it arrives.
 * KtorStreamClient is the name the stream's continuation gives it.
 */
package anthropic.stream

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import ai.daldedor.mobileclaw.data.model.ClaudeTool
import ai.daldedor.mobileclaw.data.model.ContentBlock
import app.agent.AiProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

typealias KtorStreamClient = AnthropicKtorClient

class AnthropicKtorClient(
    private val httpClient: HttpClient,
    val json: Json,
) : ChatProvider {

    /** A supplied base URL loses its last path segment before the chat path is appended, as in ClaudeApiClient. */
    override suspend fun sendChat(
        request: ClaudeRequest,
        apiKey: String,
        prov: AiProvider,
        onTextDelta: (String) -> Unit,
        onComplete: () -> Unit,
        baseUrl: String?,
    ): ClaudeResponse {
        val body = buildJsonObject {
            put("model", request.model)
            put("max_tokens", request.maxTokens)
            put("stream", true)
            if (request.system != null) put("system", request.system)
            putJsonArray("messages") {
                for (msg in request.messages) addJsonObject {
                    put("role", msg.role)
                    put("content", content(msg.content))
                }
            }
            if (!request.tools.isNullOrEmpty()) {
                put("tools", json.encodeToJsonElement(ListSerializer(ClaudeTool.serializer()), request.tools))
            }
        }
        val effectiveBaseUrl = if (baseUrl.isNullOrBlank()) prov.defaultBaseUrl else baseUrl.substringBeforeLast('/')
        val parser = MessageStreamParser(this, onTextDelta = onTextDelta)
        httpClient.preparePost("$effectiveBaseUrl${prov.chatPath}") {
            contentType(ContentType.Application.Json)
            // Anthropic takes its key in x-api-key; OpenRouter takes a bearer token.
            if (prov == AiProvider.ANTHROPIC) header("x-api-key", apiKey) else header(HttpHeaders.Authorization, "Bearer $apiKey")
            header("anthropic-version", "2023-06-01")
            setBody(body)
        }.execute { response -> parser.parse(response) }
        onComplete()
        return ClaudeResponse(
            id = parser.messageId,
            model = parser.modelName,
            role = "assistant",
            content = parser.contentBlocks.toList(),
            stopReason = parser.stopReason,
            inputTokens = parser.inputTokens,
            outputTokens = parser.outputTokens,
            reasoningContent = parser.thinkingBuffer.toString().ifBlank { null },
        )
    }

    /** A message's content in the Messages format: a string, or a list of typed blocks. */
    private fun content(content: ClaudeContent): JsonElement = when (content) {
        is ClaudeContent.Text -> JsonPrimitive(content.text)
        is ClaudeContent.ToolResult -> buildJsonArray {
            addJsonObject {
                put("type", "tool_result")
                put("tool_use_id", content.toolUseId)
                put("content", content.content)
            }
        }
        is ClaudeContent.ContentList -> json.encodeToJsonElement(ListSerializer(ContentBlock.serializer()), content.blocks)
    }
}
