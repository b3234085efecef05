/*
 * Looks up an entry in voicesState at the position that indexSource gives and converts it to Int.
 * It hands that value, with the current continuation, to a1.g0_2.f. Both kinds run the same steps.
 */
package app.chat2

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SelectVoiceCoroutine(
    private val repository: a1.g0_2,
    private val voicesState: State<List<*>>,
    private val indexSource: r1.x0_2,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> {
                val index = (voicesState.value[indexSource.g()] as Number).toInt()
                // The coroutine suspends only if that call returns the suspension marker;
                // otherwise its result comes back at once. A position outside the list throws
                // before this point.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    a1.g0_2.f(repository, index, continuation)
                }
            }
            else -> {
                val index = (voicesState.value[indexSource.g()] as Number).toInt()
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    a1.g0_2.f(repository, index, continuation)
                }
            }
        }
    }

}
