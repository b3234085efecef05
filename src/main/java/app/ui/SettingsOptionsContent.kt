/*
 * Renders one block of the settings screen, picked by an integer mode: two descriptive cards, a
 * tool-profile card, or a bare run of FilterChip items for a single option group. Every block
 * reads its current value from the one shared selectedState and sends user choices to the view
 * model, so the caller must pass a State whose value type matches the mode or the casts throw. The
 * chip-only modes emit chips with no surrounding layout and leave wrapping and spacing to the
 * caller's container. ToolProfileCard relies on this by building a mode-6 instance inside its own
 * FlowRow.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.WorkerProfile
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.settings.ReasoningOption
import app.settings.ThinkingLevel

/**
 * Card and chip-row contents of the settings screen; [mode] selects which block is shown
 * and [selectedState] holds the value that block edits.
 */
class SettingsOptionsContent(
    private val mode: Int,
    private val viewModel: AssistantViewModel,
    private val selectedState: State<*>
) {
    @Composable
    operator fun invoke(scope: Any) = when (mode) {
        0 -> AutoSkillCard()
        1 -> BedrockCard()
        2 -> ThinkingLevelRows()
        3 -> ReasoningRows()
        4 -> EffortRows()
        5 -> TagRows()
        6 -> ProfileRows()
        7 -> BudgetRows()
        else -> ToolProfileCard()
    }

    @Composable
    private fun AutoSkillCard() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Auto-skill on task complete", fontWeight = FontWeight.SemiBold)
            Text(
                "When a task uses \u22652 tools successfully, automatically draft a reusable skill from the conversation. Drafts require your approval before they activate.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // Each row receives its option key, its visible label, the current value cast to
            // String and the setter, so selectedState must hold a String in this mode.
            ModeOptionRow("Off", "Off", selectedState.value as String, viewModel::setAutoSkillMode)
            ModeOptionRow(
                "AutoOnRemote",
                "Auto on remote model (skip local Gemma / localhost CUSTOM)",
                selectedState.value as String,
                viewModel::setAutoSkillMode
            )
            ModeOptionRow(
                "Always",
                "Always (also on local on-device models)",
                selectedState.value as String,
                viewModel::setAutoSkillMode
            )
        }
    }

    @Composable
    private fun BedrockCard() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Bedrock Opus 4.7 max thinking",
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.SemiBold
                )
                // The tick is bound to the Boolean in selectedState rather than to local state, so
                // the box shows a change only after the view model updates that state.
                Checkbox(
                    checked = selectedState.value as Boolean,
                    onCheckedChange = viewModel::setBedrockMaxThinkingEnabled
                )
            }
            Text(
                "When enabled and the model is Opus 4.7, request body adds additionalModelRequestFields.output_config.effort=max. No effect on other Bedrock models or other providers.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    @Composable
    private fun ThinkingLevelRows() {
        // One chip per ThinkingLevel entry, in declaration order; a chip is selected when its id
        // equals the stored String, so an unknown stored id leaves every chip unselected.
        for (item in ThinkingLevel.entries) {
            FilterChip(
                selected = (selectedState.value as String) == item.id,
                onClick = { viewModel.setThinkingLevel(item.id) },
                label = { Text(item.label) }
            )
        }
    }

    @Composable
    private fun ReasoningRows() {
        for (item in ReasoningOption.entries) {
            FilterChip(
                selected = (selectedState.value as String) == item.id,
                onClick = { viewModel.setReasoningOption(item.id) },
                label = { Text(item.label) }
            )
        }
    }

    @Composable
    private fun EffortRows() {
        // The stored value is read as any Number and cut down with toInt, so a stored 35L or 35.0
        // still selects the 35 chip, while a value between steps, such as 30, selects none.
        for (strength in listOf(10, 20, 35, 50)) {
            FilterChip(
                selected = (selectedState.value as Number).toInt() == strength,
                onClick = { viewModel.setEffort(strength) },
                label = { Text(strength.toString()) }
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun TagRows() {
        // Only tags already in the set are listed, sorted in natural String order so their order
        // stays stable across recompositions, and each is drawn as selected; an empty set draws no
        // chips.
        for (item in (selectedState.value as Set<String>).sorted()) {
            FilterChip(
                selected = true,
                onClick = { viewModel.toggleTag(item) },
                label = { Text(item) }
            )
        }
    }

    @Composable
    private fun ProfileRows() {
        // Uses the same id matching as the thinking chips, here over the WorkerProfile entries;
        // ToolProfileCard reuses this mode for its chips.
        for (profile in WorkerProfile.entries) {
            FilterChip(
                selected = (selectedState.value as String) == profile.id,
                onClick = { viewModel.setWorkerProfile(profile.id) },
                label = { Text(profile.displayName) }
            )
        }
    }

    @Composable
    private fun BudgetRows() {
        // Budgets are stored in cents, so 0 means Off and 15 is shown as $0.15. Each label is
        // written out by hand rather than derived from its cent value, and selection truncates the
        // stored Number just as the effort chips do.
        for ((variant, label) in listOf(0 to "Off", 5 to "\$0.05", 15 to "\$0.15", 50 to "\$0.50", 100 to "\$1.00")) {
            FilterChip(
                selected = (selectedState.value as Number).toInt() == variant,
                onClick = { viewModel.setBudgetCents(variant) },
                label = { Text(label) }
            )
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun ToolProfileCard() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                "Local Tool Profile",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                "Fewer tools = much faster responses and less RAM on older phones.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A new mode-6 instance shares this view model and state, so the profile chips
                // wrap inside this FlowRow with 8 dp gaps in both directions.
                SettingsOptionsContent(6, viewModel, selectedState)(this)
            }
            // The line under the chips looks up the stored profile id with WorkerProfile.fromId,
            // so it changes together with the selected chip.
            val selectedProfile = WorkerProfile.fromId(selectedState.value as String)
            Text(
                selectedProfile.description,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
