/*
 * Card bodies of the task reports page, by kind: 19 a human-takeover request (resume or stop the
 * agent), 20 a saved checkpoint (dismiss it), 21 a finished run's report.
 */
package app.cards

import ai.daldedor.mobileclaw.worker.HumanTakeoverRequest
import ai.daldedor.mobileclaw.worker.TaskCheckpoint
import ai.daldedor.mobileclaw.worker.TaskRunReport
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.AgentActions
import app.ui.AssistantViewModel
import app.ui.ButtonLambda

/**
 * The kind picks the branch, and subject and extra are cast to match it, so a mismatched pair
 * throws ClassCastException while composing. For kinds 19 and 20, extra must be an
 * AssistantViewModel; for any other kind it must be a String, which goes into the report title
 * after the agent name.
 */
class CardContent(val kind: Int, val subject: Any, val extra: Any) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Every kind other than 19 and 20 falls to the report branch, not only 21.
            when (kind) {
                19 -> {
                    val request = subject as HumanTakeoverRequest
                    val viewModel = extra as AssistantViewModel
                    Text("${request.agentName} needs you", fontWeight = FontWeight.Bold)
                    Text(request.reason, style = MaterialTheme.typography.bodySmall)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying remember on viewModel keeps the same action objects across
                        // recompositions. New ones are built only when a different view model is
                        // passed in.
                        val resume = remember(viewModel) { AgentActions(viewModel, 5) }
                        val stop = remember(viewModel) { AgentActions(viewModel, 6) }
                        // Each click lambda only calls the remembered action. ButtonLambda draws
                        // the button's content in the Row's scope.
                        Button(onClick = { resume.invoke() }) { ButtonLambda(13)(this) }
                        OutlinedButton(onClick = { stop.invoke() }) { ButtonLambda(14)(this) }
                    }
                }
                20 -> {
                    val checkpoint = subject as TaskCheckpoint
                    val viewModel = extra as AssistantViewModel
                    Text("Checkpoint: ${checkpoint.agentName} \u00b7 step ${checkpoint.stepCount}", fontWeight = FontWeight.Bold)
                    Text(checkpoint.prompt, style = MaterialTheme.typography.bodySmall)
                    // A blank summary is skipped, so no empty text row takes up space in the
                    // column.
                    if (checkpoint.lastSummary.isNotBlank()) Text(checkpoint.lastSummary, style = MaterialTheme.typography.bodySmall)
                    val dismiss = remember(viewModel) { AgentActions(viewModel, 4) }
                    OutlinedButton(onClick = { dismiss.invoke() }) { ButtonLambda(15)(this) }
                }
                else -> {
                    val report = subject as TaskRunReport
                    Text(
                        (if (report.passed) "\u2705 PASS" else "\u274c FAIL") + " \u00b7 ${report.agentName} \u00b7 ${extra as String}",
                        fontWeight = FontWeight.Bold,
                    )
                    // Integer division truncates the time. For example, elapsedMs 2999 shows as
                    // 2s, and any run under 1000 ms shows as 0s.
                    Text("${report.modelUsed} \u00b7 ${report.steps} steps \u00b7 ${report.elapsedMs / 1000}s", style = MaterialTheme.typography.bodySmall)
                    Text(report.prompt, style = MaterialTheme.typography.bodySmall)
                    if (report.summary.isNotBlank()) Text(report.summary, style = MaterialTheme.typography.bodySmall)
                    // The error line appears only when report.error is non-null, and it uses the
                    // theme's error colour.
                    report.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}
