/*
 * Either returns the first value from the model store's updates flow, or, for any nonzero variant,
 * waits five minutes and then refreshes the owning engine.
 */
package app.agent

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class ModelRefresher(
    val variant: Int,
    val owner: ChatEngine
) {
    suspend fun run(): Any {
        return when (variant) {
            0 -> {
                owner.modelStore.updates.first()
            }
            else -> {
                delay(300_000L)
                owner.refresh()
                Unit
            }
        }
    }
}
