/*
 * Holds the onboarding dependencies and state. At construction it detects device capability,
 * derives a recommended model id and picks the matching built-in model. Download state and status
 * text live in mutable flows. startLocalSetup writes them, and the screen reads them through
 * read-only views.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.agent.AiProvider
import kotlinx.coroutines.launch

import app.agent.ChatEngine
import app.agent.DeviceCapability
import app.agent.LocalModelInfo
import app.agent.LocalModelRepository

import app.flow.SettingsRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    val localInferenceEngine: ChatEngine,
    val localModelManager: LocalModelRepository,
    val userPreferences: SettingsRepository
) : ViewModel() {

    val deviceCapability: DeviceCapability = localModelManager.detectDeviceCapability()

    val recommendedModelId: String = LocalModelRepository.recommendModelId(deviceCapability)

    // Falls back to the first built-in model when the recommended id is not in the list
    val selectedModel: LocalModelInfo =
        LocalModelRepository.builtInModels.firstOrNull { it.id == recommendedModelId }
            ?: LocalModelRepository.builtInModels.first()

    /**
     * For example, 4096 MB of total RAM gives true, and 5000 or more gives false.
     */
    val isSlowDevice = deviceCapability.totalRamMb < 5000L

    /**
     * Holds the latest download state from the repository. It is null before any download and is
     * reset to null after a failure.
     */
    val mutableState = MutableStateFlow<Any?>(null)

    val state: StateFlow<Any?> = mutableState.asStateFlow()

    val mutableEvents = MutableStateFlow<String?>(null)

    val events: StateFlow<String?> = mutableEvents.asStateFlow()

    /**
     * Connects a cloud provider instead of the on-device model: keeps [apiKey] as the provider's
     * key, selects the provider and its first model, marks onboarding completed, then calls
     * [onDone]. A blank key changes nothing.
     */
    fun saveApiKey(provider: AiProvider, apiKey: String, onDone: () -> Unit) {
        if (apiKey.isBlank()) return
        viewModelScope.launch {
            userPreferences.setNamedValue(provider.id, apiKey.trim())
            userPreferences.setSelectedProvider(provider.id)
            provider.models.firstOrNull()?.let { userPreferences.setSessionKey(it.id) }
            userPreferences.setOnboardingCompleted(true)
            onDone.invoke()
        }
    }
}
