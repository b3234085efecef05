/*
 * The escalation provider chips of the crew panel's settings card: one chip per provider id;
 * picking one keeps it as the escalation provider and clears the escalation model, which then
 * means the provider's first model.
 */
package app.components

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.agent.AiProvider
import app.ui.AssistantViewModel
import kotlinx.coroutines.launch

class ProviderChipsContent(
    val providers: List<*>,
    val settings: AssistantViewModel,
    val escalationModel: MutableState<String>,
    val escalationProvider: State<*>,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        for (id in providers.map { it.toString() }) {
            FilterChip(
                selected = escalationProvider.value == id,
                onClick = {
                    escalationModel.value = ""
                    settings.viewModelScope.launch {
                        settings.settingsRepository.setAccessToken(id)
                        settings.settingsRepository.setDevModelId("")
                    }
                },
                label = { Text(AiProvider.entries.firstOrNull { it.id == id }?.displayName ?: id) },
            )
        }
    }
}
