/*
 * Runs as a coroutine body that sends one fixed reply text to the request's chatId through the
 * ChatSession, choosing approval or denial by kind. invoke builds a fresh copy via create and
 * starts it. invokeSuspend is a two-step state machine: label 0 sends, and label 1 finishes after
 * a suspended send resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Sends the pairing approval (kind 0) or denial (any other kind) to the requesting chat.
internal class PairingReplyLambda(
    val sender: ChatSession,
    val request: PairingRequest,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Unit>) -> Any? {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Any non-zero kind becomes 1, which still selects the denial text.
        return when (kind) {
            0 -> PairingReplyLambda(sender, request, completion as Continuation<Any?>, 0)
            else -> PairingReplyLambda(sender, request, completion as Continuation<Any?>, 1)
        }
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return when (kind) {
            0 -> (create(p1, p2) as PairingReplyLambda).invokeSuspend(Result.success(Unit))
            else -> (create(p1, p2) as PairingReplyLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val chatId = request.chatId
                // label is set before sendMessage so that, if the send suspends, the resumed call
                // lands in branch 1 instead of sending again.
                label = 1
                val sent = if (kind == 0) {
                    suspend { sender.sendMessage(chatId, "You're now connected to MobileClaw! Send any message to chat with the AI.", null) }.startCoroutineUninterceptedOrReturn(this)
                } else {
                    suspend { sender.sendMessage(chatId, "Pairing request denied.", null) }.startCoroutineUninterceptedOrReturn(this)
                }
                if (sent === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Rethrows a failure from the resumed send; otherwise the coroutine completes with
            // Unit.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
