/*
 * Renders selectable filter chips over either preset pairs or provider types. Each branch casts
 * the untyped list and both states to the concrete types that kind implies, so callers must pass
 * matching values. In the preset branch the first state holds the selected preset id and the
 * second holds the model text. In the provider branch the first state holds the token status list
 * and the second holds the selected provider.
 */
package app.agent.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import providers.ProviderType
import app.ui.ProviderTokenState
import app.ui.StatusLabelContent

/**
 * Kind 0: preset chips from (id, name) pairs, selecting a preset id.
 * Otherwise: provider chips labelled with whether the provider has a token.
 */
class FilterChipContent(
    private val entries: List<*>,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val kind: Int,  // 0 = select preset, otherwise select provider
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val presets = entries as List<Pair<String, String>>
                @Suppress("UNCHECKED_CAST")
                val selectedState = firstState as MutableState<String>
                @Suppress("UNCHECKED_CAST")
                val modelState = secondState as MutableState<String>
                for ((id, name) in presets) {
                    val isSelected = selectedState.value == id
                    // Picking a preset also sets the model state to an empty string. A model
                    // entered for the previous preset is therefore not carried over to the new
                    // one.
                    val onClick = {
                        selectedState.value = id
                        modelState.value = ""
                    }
                    FilterChip(selected = isSelected, onClick = onClick, label = { Text(name) })
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val types = entries as List<ProviderType>
                @Suppress("UNCHECKED_CAST")
                val statusList = firstState as MutableState<List<ProviderTokenState>>
                @Suppress("UNCHECKED_CAST")
                val selectedState = secondState as MutableState<ProviderType>
                for (type in types) {
                    // If several status entries match the provider, only the first one counts. If
                    // none matches, or the matching entry's hasToken is not true, the provider is
                    // treated as having no token.
                    val status = statusList.value.firstOrNull { it.provider == type }
                    val hasKey = status?.hasToken == true
                    val isSelected = selectedState.value == type
                    val onClick = { selectedState.value = type }
                    FilterChip(selected = isSelected, onClick = onClick, label = { StatusLabelContent(hasKey, type)() })
                }
            }
        }
    }
}
