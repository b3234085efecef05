/*
 * Answers chat requests on the device by resolving the request's model to a local file, picking a
 * system prompt, preparing the engine, then returning its chat result unchanged.
 */
package anthropic.stream

import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeResponse
import app.agent.AiProvider
import app.agent.ApiException
import app.agent.ChatEngine
import app.agent.LocalModelRepository

/**
 * On-device LLM provider.
 *
 * Runs generation entirely on the phone via [ChatEngine] (LiteRT-LM). The API key,
 * provider, permission gate and [sessionId] parameters are ignored.
 */
class LocalChatProvider(
    private val localInferenceEngine: ChatEngine,
    private val localModelManager: LocalModelRepository,
) : ChatProvider {

    /**
     * Only the request and onDelta are used, and the call always goes to generate with a null
     * flag.
     */
    suspend operator fun invoke(
        request: ClaudeRequest,
        apiKey: String?,
        provider: AiProvider?,
        onDelta: (suspend (StreamEvent) -> Unit)?,
        onPermissionRequired: PermissionGate?,
        sessionId: String?
    ): Result<ClaudeResponse> {
        return generate(request, null, onDelta)
    }

    /** The app's client calls this: the key and base URL play no part on the device. */
    override suspend fun sendChat(
        request: ClaudeRequest,
        apiKey: String,
        prov: AiProvider,
        onTextDelta: (String) -> Unit,
        onComplete: () -> Unit,
        baseUrl: String?,
    ): ClaudeResponse =
        generate(request, null) { event -> if (event is StreamEvent.TextDelta) onTextDelta(event.text) }
            .getOrThrow()
            .also { onComplete() }

    suspend fun generate(
        request: ClaudeRequest,
        flag: Boolean?,
        onDelta: (suspend (StreamEvent) -> Unit)?,
    ): Result<ClaudeResponse> {
        val model = request.model
        // A null path throws an ApiException with code 0 instead of returning a failed Result.
        val path = localModelManager.resolveModelPath(model)
        if (path == null) {
            throw ApiException(0, "Model '$model' not found locally. Open Settings → Models (Local & Cloud) to download or import a .litertlm file.")
        }
        // A null, empty or whitespace-only system prompt falls back to the default below.
        val system = request.system?.takeIf { !it.isNullOrBlank() }
            ?: "You are an autonomous AI worker running on an Android phone. Use your tools accurately and respond concisely."

        // Runs before chat, with the same system prompt and flag that chat receives.
        localInferenceEngine.prepareSession(path, system, flag)
        val messages = request.messages
        return localInferenceEngine.chat(messages, system, onDelta, flag)
    }
}
