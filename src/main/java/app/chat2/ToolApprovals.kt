/*
 * Renders a modal approval dialog for a tool run, with a risk badge, the tool name and preview, a
 * countdown label and bar, and Deny and Approve buttons. A CountdownTimer launched with the dialog
 * updates the remembered seconds and progress states. The label and bar read those states, so they
 * shrink and change color as time passes. Every exit other than Approve calls the same onDeny:
 * Deny, dismissing the dialog, or the timer reaching zero. Two sets of tool names are also exposed
 * here for callers to classify tools.
 */
package app.chat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import ai.daldedor.mobileclaw.R
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Tool Approval Dialogs
 *
 * Displays approval dialogs for sensitive tool executions requiring user consent.
 * Includes 60-second auto-deny countdown timer.
 */
object ToolApprovals {

    /**
     * Show tool approval dialog with countdown timer
     *
     * User has 60 seconds to approve or deny before auto-deny.
     *
     * @param toolName Name of tool requesting approval
     * @param preview Preview of what tool will do
     * @param riskLevel Risk level of the tool
     * @param onApprove Callback when user approves
     * @param onDeny Callback when user denies, dismisses the dialog or timer expires
     */
    @Composable
    fun showApprovalDialog(
        toolName: String,
        preview: String,
        riskLevel: RiskLevel,
        onApprove: (ApprovalChoice) -> Unit,
        onDeny: () -> Unit,
        timeoutSeconds: Int = 60
    ) {

        // Starts at ApprovalChoice.NONE, set by the scope boxes, and passed by Approve to onApprove.
        val decision = remember { mutableStateOf(ApprovalChoice.NONE) }
        // Fraction of time left, 1 at the start; the timer lowers it toward 0 and the progress bar
        // reads it through a lambda.
        val progress = remember { mutableFloatStateOf(1f) }
        // Seeded from timeoutSeconds, so the label shows that value until the first 100 ms tick;
        // from then on the timer overwrites it with the seconds left of its own fixed 60-second
        // span.
        val remainingSeconds = remember { mutableStateOf(timeoutSeconds) }

        // Keyed on Unit, so the countdown starts once when the dialog enters composition, is not
        // restarted by recomposition, and is cancelled when the dialog leaves composition.
        LaunchedEffect(Unit) {
            // If remainingSeconds is already 0 or less, for example with timeoutSeconds = 0,
            // onDeny fires at once without any delay.
            CountdownTimer(onDeny, remainingSeconds, progress).run()
        }

        // Tapping outside or pressing back calls onDeny, the same path as Deny and timeout.
        Dialog(onDismissRequest = onDeny) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
                    showRiskBadge(riskLevel)
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "Tool Approval: $toolName",
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "The assistant wants to execute this tool:",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        preview,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(8.dp))
                    // How far Approve reaches: neither box is this call only.
                    for ((choice, label) in listOf(ApprovalChoice.SESSION to R.string.approval_session, ApprovalChoice.PERMANENT to R.string.approval_permanent)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(decision.value == choice, { decision.value = if (it) choice else ApprovalChoice.NONE })
                            Text(stringResource(label), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    Spacer(Modifier.height(8.dp))

                    // Countdown timer with progress bar
                    Column {
                        Text(
                            "Auto-deny in ${remainingSeconds.value}s",
                            style = MaterialTheme.typography.labelSmall,
                            color = when {
                                // Three bands: 45 s left shows the neutral color, 25 s shows
                                // orange and 8 s shows the error color; the checks run in order,
                                // so the 10 s test must come before the 30 s test.
                                remainingSeconds.value <= 10 -> MaterialTheme.colorScheme.error
                                remainingSeconds.value <= 30 -> Color(0xFFFF9800) // Orange
                                else -> MaterialTheme.colorScheme.onSurfaceVariant
                            },
                        )
                        Spacer(Modifier.height(4.dp))

                        // Progress bar colored by the remaining time
                        LinearProgressIndicator(
                            progress = { progress.floatValue },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = when {
                                // Same thresholds as the label above, so the text and the bar
                                // change color together.
                                remainingSeconds.value <= 10 -> MaterialTheme.colorScheme.error
                                remainingSeconds.value <= 30 -> Color(0xFFFF9800) // Orange
                                else -> MaterialTheme.colorScheme.primary
                            },
                            trackColor = MaterialTheme.colorScheme.surfaceVariant,
                        )
                    }
                    Spacer(Modifier.height(16.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // Calls onDeny directly; the timer keeps running until the dialog leaves
                        // composition.
                        TextButton(onClick = onDeny) {
                            Text("Deny")
                        }
                        Spacer(Modifier.width(8.dp))
                        Button(
                            onClick = { onApprove(decision.value) },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            ),
                        ) {
                            Text("Approve")
                        }
                    }
                }
            }
        }
    }

    /**
     * Show risk level badge
     *
     * Displays colored badge indicating risk level of tool.
     *
     * @param riskLevel Risk level of the tool
     */
    @Composable
    fun showRiskBadge(riskLevel: RiskLevel) {
        // Each level maps to a color pair: the first is drawn at 15% alpha as the badge background
        // and the second colors the text.
        val (bgColor, textColor) = when (riskLevel) {
            RiskLevel.LOW -> Color(0xFF4CAF50) to Color(0xFF2E7D32)
            RiskLevel.MEDIUM -> Color(0xFFFF9800) to Color(0xFFE65100)
            RiskLevel.HIGH -> Color(0xFFF44336) to Color(0xFFC62828)
        }

        Surface(
            shape = RoundedCornerShape(8.dp),
            color = bgColor.copy(alpha = 0.15f),
        ) {
            Text(
                "${riskLevel.displayName} RISK",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = textColor,
            )
        }
    }

    /** The tools the chat screen badges as high and as medium risk; any other tool is low risk. */
    val highRiskTools: Set<String> get() = sensitiveToolNames
    val mediumRiskTools: Set<String> get() = safeToolNames

    /**
     * Empty, so every membership check against it returns false.
     */
    val safeToolNames = setOf<String>()

    /**
     * Names are lowercase, and set lookups are exact and case-sensitive, so a differently cased
     * name does not match.
     */
    val sensitiveToolNames = setOf(
        "sms",
        "phone",
        "http",
        "files",
        "calendar",
        "contacts",
        "web",
        "skills_author",
        "schedule",
        "openai",
        "app",
    )

}

/** The request an approval card is about: the tool call's request id, under the tool name. */
@Composable
fun ApprovalRequestDetails(request: ApprovalRequest) {
    Text("Request ${request.requestId}", style = MaterialTheme.typography.labelSmall)
}
