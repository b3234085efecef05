/*
 * Holds the suspended state of KtorStreamClient.sendStreamingRequest: its fields keep values
 * across suspension points, and label records where to resume.
 */
package anthropic.stream

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.c0_2

class SuspendContinuation(val owner: KtorStreamClient, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var firstRef: c0_2? = null
    var secondRef: c0_2? = null
    var thirdRef: c0_2? = null
    var countRef: a0_2? = null
    var indexRef: a0_2? = null
    var buffer: StringBuilder? = null
    var collected: ArrayList<Any>? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Mark the call as a resumption of this continuation.
        this.label = this.label or Int.MIN_VALUE
        // Re-enters the method with placeholder nulls, which then reads its real state back from
        // this continuation.
        return this.owner.sendStreamingRequest(null, null, null, null, null, null, this as Continuation<Unit>)
    }
}
