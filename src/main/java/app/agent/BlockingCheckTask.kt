/*
 * ModelRefresher's body as the suspend block a coroutine builder runs (BackendPreferenceProvider
 * runs variant 0, the keep-model-loaded setting, blocking): the same engine lambdas under the
 * constructor order of a compiled suspend lambda.
 */
package app.agent

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class BlockingCheckTask(
    val owner: ChatEngine,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val variant: Int,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any = ModelRefresher(variant, owner).run()
}
