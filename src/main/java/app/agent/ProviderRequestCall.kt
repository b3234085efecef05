/*
 * Picks one of the repository's clients according to the provider and forwards the same request,
 * system prompt, callbacks and model id to that client's sendMessage, returning its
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
    private val systemPrompt: String,
    private val onChunk: (AgentDelta) -> Unit,
    private val onDone: () -> Unit,
    private val modelId: String?,
) {
    suspend operator fun invoke(): ClaudeResponse = when {
        // This branch is checked first, so any provider flagged usesLocalEndpoint goes to
        // localClient, even OPENAI, ANTHROPIC, OPENROUTER or GOOGLE.
        provider.usesLocalEndpoint -> repository.localClient.sendMessage(
            request, systemPrompt, provider, onChunk, onDone, modelId,
        )
        provider == AiProvider.OPENAI -> repository.openAiClient.sendMessage(
            request, systemPrompt, provider, onChunk, onDone, modelId,
        )
        // OPENROUTER shares the Anthropic client, and any provider not matched above falls through
        // to defaultClient.
        provider == AiProvider.ANTHROPIC || provider == AiProvider.OPENROUTER -> repository.anthropicClient.sendMessage(
            request, systemPrompt, provider, onChunk, onDone, modelId,
        )
        provider == AiProvider.GOOGLE -> repository.googleClient.sendMessage(
            request, systemPrompt, provider, onChunk, onDone, modelId,
        )
        else -> repository.defaultClient.sendMessage(
            request, systemPrompt, provider, onChunk, onDone, modelId,
        )
    }
}
