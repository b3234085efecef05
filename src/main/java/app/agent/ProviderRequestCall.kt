/*
 * Picks one of the repository's clients according to the provider and forwards the same request,
 * API key, callbacks and base URL to that client's sendChat, returning its
 * ClaudeResponse.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse

/**
 * Sends [request] through the [ApiClient] client that serves [provider].
 */
class ProviderRequestCall(
    private val repository: ApiClient,
    private val provider: AiProvider,
    private val request: ClaudeRequest,
    private val apiKey: String,
    private val onChunk: (String) -> Unit,
    private val onDone: () -> Unit,
    private val baseUrl: String?,
) {
    suspend operator fun invoke(): ClaudeResponse = when {
        // This branch is checked first, so any provider flagged usesLocalEndpoint goes to
        // localClient, even OPENAI, ANTHROPIC, OPENROUTER or GOOGLE.
        provider.usesLocalEndpoint -> repository.localClient.sendChat(
            request, apiKey, provider, onChunk, onDone, baseUrl,
        )
        provider == AiProvider.OPENAI -> repository.openAiClient.sendChat(
            request, apiKey, provider, onChunk, onDone, baseUrl,
        )
        // OPENROUTER shares the Anthropic client, and any provider not matched above falls through
        // to defaultClient.
        provider == AiProvider.ANTHROPIC || provider == AiProvider.OPENROUTER -> repository.anthropicClient.sendChat(
            request, apiKey, provider, onChunk, onDone, baseUrl,
        )
        provider == AiProvider.GOOGLE -> repository.googleClient.sendChat(
            request, apiKey, provider, onChunk, onDone, baseUrl,
        )
        else -> repository.defaultClient.sendChat(
            request, apiKey, provider, onChunk, onDone, baseUrl,
        )
    }
}
