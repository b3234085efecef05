/*
 * Launches an AgentStreamProducer in the given scope and drains its channel on the caller's
 * coroutine. Every event except StreamComplete is re-emitted; the response carried by
 * StreamComplete is kept and returned instead.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.AgentEvent
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Bridges an [AgentStreamProducer]'s channel into a Flow of events.
 * Picks the final response out of the event stream.
 */
class AgentEventCollector(
    private val channel: Channel<AgentEvent>,
    private val events: FlowCollector<AgentEvent>,
    private val orchestrator: AgentOrchestrator,
    private val request: ClaudeRequest,
) {
    suspend fun collect(scope: CoroutineScope): ClaudeResponse {
        val producerJob = scope.launch {
            AgentStreamProducer(orchestrator, request, channel).invoke()
        }
        var finalResponse: ClaudeResponse? = null
        // The loop ends when the producer closes the channel, and a close with an exception
        // rethrows it here.
        for (event in channel) {
            if (event is AgentEvent.StreamComplete) {
                finalResponse = event.response
            } else {
                events.emit(event)
            }
        }
        // Waits for the producer to finish before returning; a stream closed without
        // StreamComplete raises IllegalStateException.
        producerJob.join()
        return finalResponse
            ?: throw IllegalStateException("Stream ended without a response")
    }
}
