/*
 * Sets up the local model. It warms up the engine, then finishes at once if the model path already
 * resolves. Otherwise it downloads the model, copying each state into the view model. It saves the
 * provider, the model id and the completion flag only after success.
 */
package app.onboarding

import app.agent.AiProvider

internal suspend fun startLocalSetup(viewModel: OnboardingViewModel, onDone: () -> Unit) {
    val model = viewModel.selectedModel
    val mutableEvents = viewModel.mutableEvents
    val manager = viewModel.localModelManager
    val userPreferences = viewModel.userPreferences
    viewModel.localInferenceEngine.warmUp()
    val isReady = manager.resolveModelPath(model.id) != null
    if (isReady) {
        userPreferences.setSelectedProvider(AiProvider.LOCAL_GEMMA.id)
        userPreferences.setLocalModelId(model.id)
        userPreferences.setOnboardingCompleted(true)
        onDone.invoke()
        return
    }
    mutableEvents.value = "Downloading ${model.displayName}..."
    try {
        // collect returns only when the flow completes. Any exception goes to the catch, which
        // clears the progress state and posts a note instead of finishing.
        manager.observeModelState(model.id).collect { downloadState ->
            viewModel.mutableState.value = downloadState
        }
        userPreferences.setSelectedProvider(AiProvider.LOCAL_GEMMA.id)
        userPreferences.setLocalModelId(model.id)
        userPreferences.setOnboardingCompleted(true)
        onDone.invoke()
    } catch (ex: Exception) {
        viewModel.mutableState.value = null
        mutableEvents.value = "Download note: ${ex.message ?: "failed"}. You can connect OpenRouter or skip to the dashboard."
    }
}
