/*
 * Clears or resets one provider's stored settings, then repairs the active selection and
 * republishes the provider list the screen shows. Variant 0 writes an empty value for the provider
 * and falls back to a fixed default when no other provider has a token. Any other variant calls
 * resetProvider and switches only if some provider still has a token.
 */
package app.ui

import app.flow.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class ModelSelectionCoroutine(
    private val variant: Int,
    private val viewModel: AssistantViewModel,
    private val modelId: String,
) {
    private val settings: SettingsRepository = viewModel.userPreferences

    suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                settings.setNamedValue(modelId, "")
                settings.logEvent(modelId, "")
                // first() takes a single value and stops collecting. The cast throws if the flow
                // emits anything that is not a String.
                val currentLocal = settings.serverFlow.first() as String
                // The cleared provider was the active one: switch to another one that has a token, else to the default
                if (currentLocal == modelId) {
                    // modelId is filtered out explicitly, so the cleared provider is never picked
                    // again, even if the reloaded list still marks it as having a token.
                    val remaining = loadProviderTokens(viewModel).firstOrNull { it.hasToken && it.provider.id != modelId }
                    if (remaining != null) {
                        settings.setDeviceId(remaining.provider.id)
                        // If the chosen provider has no models, setRefreshToken is skipped and the
                        // previous value stays.
                        remaining.provider.models.firstOrNull()?.let { settings.setRefreshToken(it.modelId) }
                    } else {
                        settings.setDeviceId("anthropic")
                        settings.setRefreshToken("claude-sonnet-4-6")
                    }
                }
                val tokens = loadProviderTokens(viewModel)
                viewModel.providerOptions.value = tokens
                // This is also true for an empty list, because none() on an empty list returns
                // true.
                viewModel.showApiKeyDialog.value = tokens.none { it.hasToken }
            }
            else -> {
                settings.logEvent(modelId, "")
                resetProvider(viewModel, modelId)
                val currentLocal = settings.serverFlow.first() as String
                // The reset provider was the active one: switch to the first provider that has a token
                if (currentLocal == modelId) {
                    // Unlike variant 0, modelId is not excluded and there is no default. With no
                    // tokened provider, the active selection stays as it was.
                    val alternate = loadProviderTokens(viewModel).firstOrNull { it.hasToken }
                    if (alternate != null) {
                        settings.setDeviceId(alternate.provider.id)
                        alternate.provider.models.firstOrNull()?.let { settings.setRefreshToken(it.modelId) }
                    }
                }
                val updated = loadProviderTokens(viewModel)
                viewModel.providerOptions.value = updated
                viewModel.showApiKeyDialog.value = updated.none { it.hasToken }
            }
        }
    }
}
