/*
 * The "openai" tool: asks an OpenAI model for a second opinion or a sub-task, whatever provider
 * runs the agent. It uses the OpenAI key and base URL of the settings, and the app's client for
 * the OpenAI chat-completions format over the shared HTTP client.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ContentBlock
import android.content.Context
import app.agent.AiProvider
import app.agent.ApiException
import app.flow.SettingsRepository
import io.ktor.client.HttpClient
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import anthropic.stream.ClaudeApiClient as OpenAiFormatClient

class OpenAiTool(
    val context: Context,
    httpClient: HttpClient,
    private val settingsRepository: SettingsRepository,
) : Tool {
    private val client = OpenAiFormatClient(httpClient, Json { ignoreUnknownKeys = true; encodeDefaults = true })

    override val name = "openai"
    override val description = "Ask an OpenAI model (with the user's OpenAI key). Action: 'chat' (prompt, optional model and system)."
    override val parameters = toolSchema(
        listOf("chat"),
        "prompt" to "string: The message for the model.",
        "model" to "string: OpenAI model id (default ${AiProvider.OPENAI.models.first().id}).",
        "system" to "string: Optional system prompt.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        if (action != "chat") return ErrorResult("Unknown action: $action. Must be 'chat'.")
        val prompt = params.text("prompt")?.takeIf { it.isNotBlank() } ?: return ErrorResult("Missing required parameter: prompt")
        val provider = AiProvider.OPENAI
        val apiKey = settingsRepository.namedValue(provider.id)
        if (apiKey.isBlank()) return ErrorResult("No OpenAI API key is set. Ask the user to add one in Settings → AI provider.")
        val request = ClaudeRequest(
            model = params.text("model") ?: provider.models.first().id,
            messages = listOf(ClaudeMessage("user", ClaudeContent.Text(prompt))),
            system = params.text("system"),
            maxTokens = MAX_TOKENS,
        )
        return try {
            val response = client.sendChat(request, apiKey, provider, {}, {}, settingsRepository.baseUrl(provider.id))
            SuccessResult(response.content.filterIsInstance<ContentBlock.TextBlock>().joinToString("") { it.text })
        } catch (e: CancellationException) {
            throw e
        } catch (e: ApiException) {
            ErrorResult("OpenAI answered with an error: ${e.message}")
        } catch (e: Exception) {
            ErrorResult("OpenAI request failed: ${e.message ?: e::class.simpleName}")
        }
    }

    private companion object {
        const val MAX_TOKENS = 2048
    }
}
