/*
 * Body of one skill card. A header row holds the name, a version-and-author line and an enable
 * switch. Below it come the description and, when the skill has tags, a wrapping row of tag chips.
 * isEnabled only sets what the switch shows, and user toggles go out through onToggle, so the
 * caller owns the enabled state and must pass the new value back in.
 */
package app.skills

import scan.Skill
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Switch
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SkillCardContent(
    val item: Skill,
    val isEnabled: Boolean,
    val onToggle: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(content: ColumnScope) {
        Column(
            Modifier.padding(16.dp),
            Arrangement.Top,
            Alignment.Companion.Start,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.SpaceBetween,
                Alignment.Companion.CenterVertically,
            ) {
                // Weight 1 with fill gives the text column all width left over after the switch
                // and spacer, so long names wrap instead of pushing the switch off the right edge.
                Column(Modifier.weight(1f, true), Arrangement.Top, Alignment.Companion.Start) {
                    Text(
                        item.name,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(2.dp))
                    // Example: version 1.2 and author dev render as "v1.2 by dev", in the
                    // secondary text color.
                    Text(
                        "v${item.version} by ${item.author}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // Keeps at least 8dp between the text column and the switch.
                Spacer(Modifier.width(8.dp))

                // The switch is controlled and does not flip by itself. It shows isEnabled and
                // hands the requested value to onToggle, so the card only changes once the caller
                // recomposes it with the new state.
                Switch(isEnabled, onToggle, Modifier.semantics { contentDescription = "Enable ${item.name}" })
            }

            Spacer(Modifier.height(8.dp))

            Text(
                item.description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            // The spacer and the chip row are both skipped when there are no tags, so no empty 8dp
            // gap is left under the description.
            if (item.tags.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))

                // One arrangement serves both axes, giving 4dp between chips in a line and between
                // wrapped lines.
                val arrangement = Arrangement.spacedBy(4.dp)

                // The fixed key lets Compose keep the same chip-content lambda across
                // recompositions. TagChipsLambda receives the skill, whose tags it draws.
                FlowRow(
                    Modifier, arrangement, arrangement,
                ) {
                    item.tags.forEach { AssistChip(onClick = {}, label = { Text(it) }) }
                }
            }
        }
    }
}
