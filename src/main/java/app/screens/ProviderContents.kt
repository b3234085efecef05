/*
 * The add-key dialog's body (a provider menu over the candidates, marking the ones already keyed,
 * and the key field) and the provider card of the provider settings tab (the active provider and
 * a switch to each other keyed provider).
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.AiProvider
import app.ui.AssistantViewModel
import app.ui.LabelTextLambda
import app.ui.invoke
import app.ui.showLabeledRow

/**
 * Holds the add-key dialog's state as caller-owned MutableState objects, so the menu and the key
 * field write their changes straight back to the caller; keyed is matched against each provider's
 * id.
 */
class ProviderPickerContent(
    val expanded: MutableState<Boolean>,
    val selected: MutableState<AiProvider?>,
    val candidates: List<AiProvider>,
    val keyed: Set<Any?>,
    val text: MutableState<String>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ExposedDropdownMenuBox(expanded = expanded.value, onExpandedChange = { expanded.value = it }) {
                // The field is read-only and ignores typed input, so only a menu pick changes the
                // provider; with nothing selected it shows an empty value.
                OutlinedTextField(
                    value = selected.value?.displayName ?: "",
                    onValueChange = {},
                    readOnly = true,
                    label = { LabelTextLambda(23).invoke() },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
                    modifier = Modifier.menuAnchor().fillMaxWidth(),
                )
                // Dismissing the menu only closes it and leaves the current selection as it was.
                ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                    // Candidates appear in list order, and any whose id is in keyed gets a suffix:
                    // a keyed provider named Foo shows as "Foo (has key)".
                    candidates.forEach { provider ->
                        DropdownMenuItem(
                            text = { Text(provider.displayName + if (provider.id in keyed) " (has key)" else "") },
                            onClick = {
                                selected.value = provider
                                expanded.value = false
                            },
                        )
                    }
                }
            }
            // Each edit is written into text, so the typed key stays in the caller's state for it
            // to read when saving.
            showLabeledRow(text.value, "API Key") { text.value = it }
        }
    }
}

/**
 * Reads every State value during composition, so a change to the active provider, model or detail
 * redraws the card.
 */
class ProviderSectionContent(
    val otherProviders: List<AiProvider>,
    val options: State<*>,
    val viewModel: AssistantViewModel,
    val modelState: State<String>,
    val activeProvider: State<AiProvider?>,
    val detail: State<String?>,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shows "none" when no provider is active, followed by the current model string.
            Text("Active: ${activeProvider.value?.displayName ?: "none"} \u00b7 ${modelState.value}", fontWeight = FontWeight.Bold)
            // The hint appears only when no other provider is keyed; otherwise the switch buttons
            // below stand in its place.
            if (otherProviders.isEmpty()) {
                Text("Add a key for another provider to switch to it.", style = MaterialTheme.typography.bodySmall)
            }
            // Each button selects its provider together with that provider's first model id; a
            // provider with no models is selected with an empty model id.
            otherProviders.forEach { provider ->
                OutlinedButton(onClick = { viewModel.selectModel(provider, provider.models.firstOrNull()?.id ?: "") }) {
                    Text("Use ${provider.displayName}")
                }
            }
            // The detail line is drawn only when detail holds a non-null value.
            detail.value?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
