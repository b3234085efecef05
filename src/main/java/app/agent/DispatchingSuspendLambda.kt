/*
 * The settings' suspend jobs on the view model, by kind: 10 is Auto-Tune, which fits the on-device
 * settings to this device (the output-token budget from its memory, and the recommended model).
 */
package app.agent

import app.ui.AssistantViewModel
import kotlinx.coroutines.CoroutineScope

class DispatchingSuspendLambda(val viewModel: AssistantViewModel, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.localModelRepository
        val capability = repository.detectDeviceCapability()
        val tokens = when {
            capability.totalRamMb < 6000 -> 2048
            capability.totalRamMb < 10000 -> 4096
            else -> 8192
        }
        viewModel.settingsRepository.setTimeoutSeconds(tokens)
        val recommended = LocalModelRepository.recommendModelId(capability)
        viewModel.localModelStatus.value = "Auto-Tune: $tokens output tokens, recommended model $recommended"
    }
}
