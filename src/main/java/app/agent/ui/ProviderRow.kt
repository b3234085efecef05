/*
 * The primary provider chips of a specialist's routing form (ModelSettingsContent): one chip per
 * provider id, labelled by the name at the same place in names. Picking one makes it the provider
 * and clears the model, as FilterChipContent's preset chips do.
 */
package app.agent.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ProviderRow(ids: List<String>, names: List<String>, provider: MutableState<String>, model: MutableState<String>) {
    FilterChipContent(ids.zip(names), provider, model, 0)()
}
