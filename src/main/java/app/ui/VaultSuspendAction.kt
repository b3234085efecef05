/*
 * Runs one settings write as a suspending callback: kinds 0 to 4 pass the integer to an
 * AssistantViewModel repository setter for max retries, timeout, sync interval, batch size or
 * cache size, and any other kind hands it to an AppSettings list state instead.
 */
package app.ui

import app.animation.AppSettings

class VaultSuspendAction(
    private val receiver: Any,
    private val argument: Int,
    private val kind: Int,
) : suspend (fb.d0_2) -> Unit {
    override suspend fun invoke(scope: fb.d0_2) {
        when (kind) {
            0 -> (receiver as AssistantViewModel).settingsRepository.setMaxRetries(argument)
            1 -> (receiver as AssistantViewModel).settingsRepository.setTimeoutSeconds(argument)
            2 -> (receiver as AssistantViewModel).settingsRepository.setSyncIntervalSeconds(argument)
            3 -> (receiver as AssistantViewModel).settingsRepository.setBatchSize(argument)
            4 -> (receiver as AssistantViewModel).settingsRepository.setCacheSize(argument)
            else -> {
                val state = (receiver as AppSettings).listState.a
                state.a(v0.s0_2.Default, a1.e0_2(state, argument, null))
            }
        }
    }
}
