/*
 * Runs one settings write as a suspending callback: kinds 0 to 4 pass the integer to an
 * AssistantViewModel repository setter for max retries, timeout, sync interval, batch size or
 * cache size, and any other kind scrolls a lazy list to that item instead.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState

class VaultSuspendAction(
    private val receiver: Any,
    private val argument: Int,
    private val kind: Int,
) : suspend (fb.d0_2) -> Unit {
    /** The form Java callers use, with the continuation slot they pass as null. */
    constructor(receiver: Any, argument: Int, unused: Any?, kind: Int) : this(receiver, argument, kind)

    override suspend fun invoke(scope: fb.d0_2) {
        when (kind) {
            0 -> (receiver as AssistantViewModel).settingsRepository.setMaxRetries(argument)
            1 -> (receiver as AssistantViewModel).settingsRepository.setTimeoutSeconds(argument)
            2 -> (receiver as AssistantViewModel).settingsRepository.setSyncIntervalSeconds(argument)
            3 -> (receiver as AssistantViewModel).settingsRepository.setBatchSize(argument)
            4 -> (receiver as AssistantViewModel).settingsRepository.setCacheSize(argument)
            else -> (receiver as LazyListState).scrollToItem(argument)
        }
    }
}
