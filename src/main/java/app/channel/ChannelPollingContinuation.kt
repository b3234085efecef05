/*
 * Keeps pollChannel's state across suspensions: object, iterator, string and long locals sit in
 * the L$ and J$ fields, and label records where to resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended locals of SetupRowContent.pollChannel between resumptions.
internal class ChannelPollingContinuation(
    val owner: SetupRowContent, completion: Continuation<Any?>?,
) : ContinuationImpl(completion) { var `L$0`: PollingState? = null
    var `L$1`: kotlin.jvm.internal.c0_2? = null; var `L$2`: Any? = null
    var `L$3`: Iterator<*>? = null
    var `L$4`: String? = null; var `J$0`: Long = 0; var result: Result<Any?> = Result.success(null); var label: Int = 0
    /**
     * Stores the result, sets label's sign bit and re-enters pollChannel with this object, so it
     * continues from the saved label and locals.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? { this.result = result; label = label or Int.MIN_VALUE; return SetupRowContent.pollChannel(owner, null, this) }
}
