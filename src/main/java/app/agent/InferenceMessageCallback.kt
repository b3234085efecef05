/*
 * Receives one streamed reply from a LiteRT-LM conversation: thoughts (the "thought" channel) go
 * to the thinking builder, text to the response builder and the listener, token by token. The
 * first token's delay and the token count are kept for the speed log; the deferred completes when
 * the reply is done and fails with the engine's error.
 */
package app.agent

import android.util.Log
import com.google.ai.edge.litertlm.Content
import com.google.ai.edge.litertlm.Message
import com.google.ai.edge.litertlm.MessageCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

class InferenceMessageCallback(
    private val thinkingBuilder: StringBuilder,
    private val tokenCountRef: Ref.IntRef,
    private val firstTokenTimeRef: Ref.LongRef,
    private val responseBuilder: StringBuilder,
    private val listener: (String) -> Unit,
    private val startTime: Long,
    private val completion: CompletableDeferred<Unit>,
) : MessageCallback {

    override fun onMessage(message: Message) {
        message.channels["thought"]?.let { thinkingBuilder.append(it) }
        val text = message.contents.contents.filterIsInstance<Content.Text>().joinToString("") { it.text }
        if (text.isEmpty()) return
        if (tokenCountRef.element == 0) firstTokenTimeRef.element = System.currentTimeMillis() - startTime
        tokenCountRef.element++
        responseBuilder.append(text)
        listener(text)
    }

    override fun onDone() {
        val seconds = (System.currentTimeMillis() - startTime) / 1000.0
        Log.i(
            "LocalInference",
            "Reply done: ${tokenCountRef.element} tokens, first after ${firstTokenTimeRef.element} ms, " +
                "%.1f tok/s".format(if (seconds > 0) tokenCountRef.element / seconds else 0.0)
        )
        completion.complete(Unit)
    }

    override fun onError(throwable: Throwable) {
        completion.completeExceptionally(throwable)
    }
}
