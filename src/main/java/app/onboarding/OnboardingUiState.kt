package app.onboarding

import app.agent.AiProvider

/**
 * Onboarding UI state
 */
data class OnboardingUiState(
    val currentStep: Int,
    val selectedProvider: AiProvider,
    val apiKey: String,
    val apiKeyError: String?,
    val availableSkills: List<SkillSelectionItem>,
    val isCompleting: Boolean
)
