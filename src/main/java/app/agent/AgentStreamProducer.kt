/*
 * Runs one streaming request through the orchestrator's apiClient and turns its callbacks into
 * AgentEvents on a channel: each token becomes StreamChunk, completion becomes StreamDone and
 * errors become StreamError. The returned response is then sent as a final StreamComplete. When a
 * specialist agent is active, its settings override the provider, escalation and thinking options;
 * with no agent, every override is null.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.AgentEvent
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import kotlinx.coroutines.channels.SendChannel

/**
 * Heavy worker: streams AgentEvents onto [channel].  Closes the channel
 * on success and propagates exceptions via `close(e)`.
 */
class AgentStreamProducer(
    private val orchestrator: AgentOrchestrator,
    private val request: ClaudeRequest,
    private val channel: SendChannel<AgentEvent>,
) {
    suspend operator fun invoke() {
        try {
            val activeAgent = orchestrator.specialistAgentManager?.activeAgent
            val response = orchestrator.apiClient.streamRequest(
                request = request,
                onToken = { token -> channel.trySend(AgentEvent.StreamChunk(token)) },
                onComplete = { channel.trySend(AgentEvent.StreamDone) },
                onError = { channel.trySend(AgentEvent.StreamError) },
                providerOverride = activeAgent?.providerId,
                escalationEnabledOverride = activeAgent?.escalationEnabled,
                escalationProviderOverride = activeAgent?.escalationProviderId,
                escalationModelOverride = activeAgent?.escalationModelId,
                thinkingEnabledOverride = activeAgent?.thinkingEnabled,
            )
            // This is sent only after streamRequest returns, so it follows every event the
            // callbacks queued.
            channel.trySend(AgentEvent.StreamComplete(response))
            channel.close()
        } catch (e: Exception) {
            // Closing with the exception makes a consumer iterating the channel rethrow it after
            // the buffered events.
            channel.close(e)
        }
    }
}
