/*
 * The app's client for every LLM provider (ApiClient is its other name). It takes the request's
 * provider (an override, else the selected one), reads that provider's API key and base URL from
 * the settings and sends the request through the provider's client (ProviderRequestCall; the
 * on-device model through LocalChatProvider). A transient HTTP error (RetryPolicy's status codes)
 * is retried after a growing wait. A provider that still fails hands over to the next one: from
 * the on-device model to the remote escalation provider when escalation is on, then along the
 * stored failover chain when failover is on. The reply names the provider that gave it.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import android.util.Log
import anthropic.stream.AnthropicKtorClient
import anthropic.stream.ChatProvider
import anthropic.stream.LocalChatProvider
import anthropic.stream.StreamEvent
import app.flow.SettingsRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import anthropic.stream.ClaudeApiClient as OpenAiFormatClient

typealias ApiClient = ClaudeApiClient

class ClaudeApiClient(
    chatEngine: ChatEngine,
    localModelRepository: LocalModelRepository,
    private val settingsRepository: SettingsRepository,
) {
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    private val httpClient: HttpClient by lazy { HttpClient(OkHttp, ClientConfigurer(this)) }

    val localClient = LocalChatProvider(chatEngine, localModelRepository)
    val anthropicClient: ChatProvider by lazy { AnthropicKtorClient(httpClient, json) }
    val openAiClient: ChatProvider by lazy { OpenAiFormatClient(httpClient, json) }

    /** Gemini, DeepSeek and custom servers speak the OpenAI format too. */
    val googleClient: ChatProvider get() = openAiClient
    val defaultClient: ChatProvider get() = openAiClient

    /** One request to the selected provider. */
    suspend fun sendRequest(request: ClaudeRequest): ClaudeResponse = sendMessage(request)

    suspend fun sendMessage(
        request: ClaudeRequest,
        providerId: String? = null,
        escalationEnabled: Boolean? = null,
        escalationProviderId: String? = null,
        escalationModelId: String? = null,
    ): ClaudeResponse = streamRequest(
        request, onToken = {}, onComplete = {}, onError = {},
        providerOverride = providerId,
        escalationEnabledOverride = escalationEnabled,
        escalationProviderOverride = escalationProviderId,
        escalationModelOverride = escalationModelId,
    )

    /**
     * Sends [request], handing the reply's text to [onToken] as it streams; [onComplete] runs once
     * a provider has answered, [onError] with the last failure when none has. [onRetry] hears of
     * each retry: the attempt coming, the status that caused it and the wait in milliseconds.
     * The overrides (a specialist's settings) take the place of the stored settings.
     */
    suspend fun streamRequest(
        request: ClaudeRequest,
        onToken: (String) -> Unit,
        onComplete: () -> Unit,
        onError: (Exception) -> Unit,
        providerOverride: String? = null,
        escalationEnabledOverride: Boolean? = null,
        escalationProviderOverride: String? = null,
        escalationModelOverride: String? = null,
        thinkingEnabledOverride: Boolean? = null,
        onRetry: (Int, Int, Long) -> Unit = { _, _, _ -> },
    ): ClaudeResponse {
        val primary = AiProvider.findById(providerOverride ?: settingsRepository.serverFlow.first())
        val route = route(primary, request.model, escalationEnabledOverride, escalationProviderOverride, escalationModelOverride)
        var lastError: Exception? = null
        for ((provider, model) in route) {
            try {
                val response = withRetry(onRetry) { send(provider, request.copy(model = model), onToken, thinkingEnabledOverride) }
                onComplete()
                return response.copy(actualProviderId = provider.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "${provider.displayName} failed: ${e.message}")
                lastError = e
            }
        }
        val failure = lastError ?: IllegalStateException("No provider to send to")
        onError(failure)
        throw failure
    }

    /**
     * The providers to try in turn, each with its model: [primary] with [model]; for the
     * on-device provider with escalation on, the escalation provider with the escalation model
     * (blank: its first model); then, with failover on, the next providers of the stored chain,
     * at most RetryPolicy.maxFailoverAttempts of them, each with its first model.
     */
    private suspend fun route(
        primary: AiProvider,
        model: String,
        escalationEnabled: Boolean?,
        escalationProviderId: String?,
        escalationModelId: String?,
    ): List<Pair<AiProvider, String>> {
        val route = mutableListOf(primary to model)
        if (primary.usesLocalEndpoint && (escalationEnabled ?: settingsRepository.pollFlow.first())) {
            val target = AiProvider.findById(escalationProviderId ?: settingsRepository.escalationProvider.first())
            val targetModel = (escalationModelId ?: settingsRepository.escalationModel.first())
                .ifBlank { target.models.firstOrNull()?.id ?: model }
            route += target to targetModel
        }
        if (settingsRepository.failoverEnabled.first()) {
            val policy = RetryPolicy(settingsRepository.failoverMaxAttempts.first())
            settingsRepository.failoverChainOrder.first()
                .map { AiProvider.findById(it) }
                .distinct()
                .filter { provider -> route.none { it.first == provider } }
                .take(policy.maxFailoverAttempts)
                .forEach { route += it to (it.models.firstOrNull()?.id ?: model) }
        }
        return route
    }

    /** Runs [block] again after a wait while it fails with a retryable status, up to MAX_ATTEMPTS in all. */
    private suspend fun <T> withRetry(onRetry: (Int, Int, Long) -> Unit, block: suspend () -> T): T {
        var attempt = 1
        while (true) {
            try {
                return block()
            } catch (e: ApiException) {
                val status = e.getStatusCode()
                if (status !in RetryPolicy.retryableStatusCodes || attempt >= MAX_ATTEMPTS) throw e
                // 1 s, then 2 s.
                val waitMs = RETRY_DELAY_MS shl (attempt - 1)
                attempt++
                onRetry(attempt, status, waitMs)
                delay(waitMs)
            }
        }
    }

    private suspend fun send(
        provider: AiProvider,
        request: ClaudeRequest,
        onToken: (String) -> Unit,
        thinking: Boolean?,
    ): ClaudeResponse {
        if (provider.usesLocalEndpoint) {
            // Only the on-device model takes the thinking switch.
            return localClient.generate(request, thinking) { event ->
                if (event is StreamEvent.TextDelta) onToken(event.text)
            }.getOrThrow()
        }
        val apiKey = settingsRepository.namedValue(provider.id)
        val baseUrl = settingsRepository.baseUrl(provider.id)
        return ProviderRequestCall(this, provider, request, apiKey, onToken, {}, baseUrl)()
    }

    companion object {
        private const val TAG = "ClaudeApiClient"
        private const val MAX_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 1_000L
    }
}
