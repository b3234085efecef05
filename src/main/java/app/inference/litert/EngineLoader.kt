/*
 * Loads a LiteRT-LM engine into a ChatEngine by trying backends in turn until one yields both an
 * engine and a conversation. It then stores them and every load setting on the ChatEngine.
 * Preferences record the backend being attempted, and after a success they record the last good
 * backend, which goes first on the next load. If every candidate fails, a DownloadException
 * carries the last error.
 */
package app.inference.litert

import ai.daldedor.mobileclaw.worker.WorkerProfile
import android.util.Log
import app.agent.ChatEngine
import app.agent.DownloadException
import com.google.ai.edge.litertlm.Conversation
import com.google.ai.edge.litertlm.Engine
import kotlinx.coroutines.CoroutineScope

class EngineLoader(
    val inference: ChatEngine,
    val modelPath: String,
    val maxTokens: Int,
    val useMtp: Boolean,
    val systemPrompt: String,
    val conversationFlag: Boolean,
    val profile: WorkerProfile,
) : suspend (CoroutineScope) -> Unit {

    // Tries each backend, the last good one first, skipping those that already failed.
    override suspend fun invoke(scope: CoroutineScope) {
        val backends = inference.failedBackends()
        val healthy = inference.prefs().getString("last_good_backend", null)
        val ordered = mutableListOf<String>()
        // The remembered backend leads only if it has not failed and is still listed. For example,
        // with backends A, B and C, C failed and B last good, the order is B, A.
        if (healthy != null && healthy !in backends && healthy in ChatEngine.BACKENDS) {
            ordered.add(healthy)
        }
        for (b in ChatEngine.BACKENDS) {
            // The b != healthy check keeps the remembered backend from being listed twice.
            if (b !in backends && b != healthy) ordered.add(b)
        }
        var lastError: Exception? = null
        for (backend in ordered) {
            try {
                Log.i("LocalInference", "Trying LiteRT-LM backend: $backend")
                // commit writes synchronously, so the attempt marker is saved before engine
                // creation begins.
                inference.prefs()
                    .edit()
                    .putString("attempting_backend", backend)
                    .commit()
                val engineInst: Engine = ChatEngine.createEngine(inference, modelPath, backend, maxTokens, useMtp)
                val chat: Conversation = try {
                    ChatEngine.createConversation(inference, engineInst, systemPrompt, conversationFlag)
                } catch (e: Exception) {
                    runCatching { engineInst.close() }
                    throw e
                }
                // Fields are assigned only after both the engine and the conversation were
                // created, so a failed backend leaves the earlier state unchanged.
                inference.engine = engineInst
                inference.conversation = chat
                inference.modelPath = modelPath
                inference.backend = backend
                inference.maxTokens = maxTokens
                inference.useMtp = useMtp
                inference.conversationFlag = conversationFlag
                inference.profileId = profile.id
                // A fresh conversation starts counting turns from zero.
                inference.turnCount = 0
                inference.prefs()
                    .edit()
                    .remove("attempting_backend")
                    .putString("last_good_backend", backend)
                    .apply()
                Log.i("LocalInference", "Engine ready on $backend (maxTokens=$maxTokens, mtp=$useMtp)")
                return
            } catch (e: Exception) {
                lastError = e
                Log.w("LocalInference", "Backend $backend failed, falling back: ${e.message}")
                inference.prefs()
                    .edit()
                    .remove("attempting_backend")
                    .apply()
            }
        }
        // Reached when every candidate failed or none was left to try. In the second case
        // lastError is null and the message ends with "null".
        throw DownloadException(
            "All LiteRT-LM backends failed. Last error: ${lastError?.message}",
            lastError
        )
    }
}
