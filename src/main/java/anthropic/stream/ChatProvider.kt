/*
 * The client of one kind of LLM API (Anthropic Messages, OpenAI chat completions, the on-device
 * model): it sends one chat request and returns the reply. The app's ClaudeApiClient picks the
 * provider's client and hands it the provider's API key and base URL.
 */
package anthropic.stream

import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import app.agent.AiProvider

interface ChatProvider {
    /**
     * Sends [request] to [prov] at [baseUrl] (null or blank: the provider's default URL) with
     * [apiKey]. [onTextDelta] gets the reply's text as it streams; [onComplete] runs when it is done.
     */
    suspend fun sendChat(
        request: ClaudeRequest,
        apiKey: String,
        prov: AiProvider,
        onTextDelta: (String) -> Unit,
        onComplete: () -> Unit,
        baseUrl: String?,
    ): ClaudeResponse
}
