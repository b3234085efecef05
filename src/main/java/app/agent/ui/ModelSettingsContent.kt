/*
 * Lays out the model settings form as one scrolling column. Its controls read and write the
 * caller's MutableState fields directly, so the owner sees every edit without a save step here.
 * The primary provider and model come first. Next come the quick-pick and memory folder sections,
 * each shown only when its list is non-empty. The thinking and escalation switches follow. The
 * escalation provider chips and model field appear only while escalation is on; turning it off
 * hides them but leaves their states as they were.
 */
package app.agent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content of the model settings card: primary provider and model, memory
 * folder isolation, thinking mode and escalation to a stronger model.
 */
class ModelSettingsContent(
    private val quickPickModels: List<String>,
    private val allowedFolders: ArrayList<Pair<String, String>>,
    private val modelOptions: List<String>,
    private val presetOptions: ArrayList<String>,
    private val primaryProvider: MutableState<String>,
    private val primaryModel: MutableState<String>,
    private val allowedFolderSet: MutableState<Set<String>>,
    private val thinkingMode: MutableState<Boolean>,
    private val escalationEnabled: MutableState<Boolean>,
    private val escalationOptions: List<Pair<String, String>>,
    private val escalationSelection: MutableState<String>,
    private val escalationModel: MutableState<String>,
) {
    /**
     * FlowRow needs the ExperimentalLayoutApi opt-in. Each chip group wraps onto new lines instead
     * of overflowing the card width.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        // The column scrolls vertically, so the form stays reachable when the sections that appear
        // with state make it taller than the available space.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                "Primary Provider",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                ProviderRow(modelOptions, presetOptions, primaryProvider, primaryModel)
            }
            if (quickPickModels.isNotEmpty()) {
                Text("Quick-Pick Model", style = MaterialTheme.typography.labelSmall)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    ChipRowContent(quickPickModels, primaryModel, 1)()
                }
            }
            // This is free-text entry bound to primaryModel. Any string is accepted, including an
            // empty one, and nothing here validates it.
            OutlinedTextField(
                value = primaryModel.value,
                onValueChange = { primaryModel.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Model") },
                singleLine = true,
            )
            if (allowedFolders.isNotEmpty()) {
                Text(
                    "Allowed Memory Folders (Isolation)",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge,
                )
                // An empty set means no restriction, so the message describes the default instead
                // of listing nothing. For example, {"a","b"} shows "Restricted strictly to: a, b",
                // in the set's iteration order.
                val foldersStatusMsg = if (allowedFolderSet.value.isEmpty()) {
                    "Default (Chief: all folders \u00b7 Specialist: shared only)"
                } else {
                    "Restricted strictly to: " + allowedFolderSet.value.joinToString(", ")
                }
                Text(
                    foldersStatusMsg,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Kind 0 selects the folder chip branch, which toggles ids in
                    // allowedFolderSet. Deselecting every chip returns the message above to the
                    // default text.
                    HeavierModelsContent(allowedFolders, allowedFolderSet, 0)()
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Thinking Mode", style = MaterialTheme.typography.bodyMedium)
                // The switch writes thinkingMode directly, with no confirmation or persistence
                // here.
                Switch(checked = thinkingMode.value, onCheckedChange = { thinkingMode.value = it })
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the label column the remaining width, so the switch keeps its
                // place at the right edge even when the label text wraps.
                Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
                    Text(
                        "Escalate to Stronger Model",
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        "OFF = stay on primary model only",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Switch(checked = escalationEnabled.value, onCheckedChange = { escalationEnabled.value = it })
            }
            // The escalation provider and model inputs are composed only while the switch is on.
            // While hidden, their states keep any earlier choice.
            if (escalationEnabled.value) {
                Text(
                    "Escalation Provider",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Kind 0 treats escalationOptions as (id, name) presets. Picking one sets
                    // escalationSelection to its id and empties escalationModel, which the field
                    // below then displays.
                    FilterChipContent(escalationOptions, escalationSelection, escalationModel, 0)()
                }
                // Typing here replaces the model that a preset pick just cleared. The placeholder
                // hints that a model id is expected.
                OutlinedTextField(
                    value = escalationModel.value,
                    onValueChange = { escalationModel.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Escalation Model") },
                    placeholder = { Text("Model ID") },
                    singleLine = true,
                )
            }
        }
    }
}
