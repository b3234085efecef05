/*
 * The crew panel's active-agent card body: which specialist the chat talks to now, how many
 * tasks it has done, and a button back to the chat.
 */
package app.components

import ai.daldedor.mobileclaw.worker.SpecialistAgent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.ui.AgentRepository

class ActiveAgentContent(
    val agent: SpecialistAgent,
    val crew: List<SpecialistAgent>,
    val selectedAgentId: State<*>,
    val repository: AgentRepository,
    val onOpenChat: () -> Unit,
    val pendingAgent: MutableState<*>,
) {
    @Composable
    operator fun invoke(scope: Any) {
        Column(Modifier.padding(14.dp)) {
            Text("Active: ${agent.emoji} ${agent.name}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Text("${agent.roleTitle} \u2022 ${agent.tasksCompleted} tasks done", style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onOpenChat) { Text("Open Chat") }
        }
    }
}
