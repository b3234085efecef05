/*
 * Two bodies of the crew panel: kind 3 the pending human-takeover card (the agent's reason, then
 * Resume and Stop, which resolve the takeover on the task harness), kind 4 the quick-hire chips
 * of the starter presets not hired yet.
 */
package app.panels

import ai.daldedor.mobileclaw.worker.HumanTakeoverRequest
import ai.daldedor.mobileclaw.worker.SpecialistAgent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.ui.AgentRepository
import app.agent.ui.HumanTakeoverAction
import app.agent.ui.SpecialistInvokeAction

/**
 * kind selects both the body and how value is cast: 3 reads it as one HumanTakeoverRequest and
 * every other kind as a list of SpecialistAgent presets, so a value of the wrong type fails with
 * ClassCastException while composing.
 */
class PanelContent(val kind: Int, val value: Any?, val repository: AgentRepository) {
    /**
     * The list cast can only check that value is a List; a wrong element type shows up later, when
     * a preset's fields are read for a chip.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            3 -> {
                val request = value as HumanTakeoverRequest
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("${request.agentName} needs you", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    Text(request.reason, style = MaterialTheme.typography.bodySmall)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each handler is remembered per repository, so recomposition reuses the
                        // same instance; the trailing 0 and 1 are what set Resume apart from Stop
                        // for HumanTakeoverAction.
                        Button(onClick = remember(repository) { HumanTakeoverAction(repository, 0) }) { Text("Resume Agent") }
                        OutlinedButton(onClick = remember(repository) { HumanTakeoverAction(repository, 1) }) { Text("Stop Task") }
                    }
                }
            }
            else -> for (preset in value as List<SpecialistAgent>) {
                // One chip per preset in list order and none for an empty list; keying on the
                // preset as well gives each chip its own remembered handler.
                AssistChip(
                    onClick = remember(repository, preset) { SpecialistInvokeAction(repository, preset, 1) },
                    label = { Text("${preset.emoji} ${preset.name}") },
                )
            }
        }
    }
}
