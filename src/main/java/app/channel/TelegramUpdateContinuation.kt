/*
 * Keeps processUpdates' state across suspensions of the update loop. The update iterator, the
 * current TgUpdate and TgMessage, several strings, a list, a long and a boolean are parked in
 * numbered fields, and label marks the resume point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import ai.daldedor.mobileclaw.channels.TgMessage
import ai.daldedor.mobileclaw.channels.TgUpdate
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended locals of DiscordChannel.processUpdates between resumptions.
internal class TelegramUpdateContinuation(
    val owner: DiscordChannel, completion: Continuation<Any?>?,
) : ContinuationImpl(completion) { var `L$0`: String? = null
    var `L$1`: kotlin.jvm.internal.b0_2? = null; var `L$2`: Iterator<*>? = null; var `L$3`: TgUpdate? = null
    var `L$4`: TgMessage? = null; var `L$5`: kotlin.jvm.internal.c0_2? = null; var `L$6`: String? = null
    var `L$7`: String? = null; var `L$8`: String? = null
    var `L$9`: kotlin.jvm.internal.c0_2? = null; var `L$10`: kotlin.jvm.internal.c0_2? = null
    var `L$11`: List<*>? = null
    var `J$0`: Long = 0
    var `Z$0` : Boolean = false; var result: Result<Any?> = Result.success(null); var label:Int=0
    /**
     * Saves the resumed result, sets label's sign bit and calls processUpdates on the owner with
     * this object, which re-enters where label points.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? { this.result=result; label=label or Int.MIN_VALUE; return owner.processUpdates(null,this) }
}
