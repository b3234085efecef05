/*
 * Renders one status label picked by the integer kind, reading its value from the given state
 * holder and casting it to the type that kind expects. Kind 0 expects usage stats and shows a
 * title with an optional usage line, while every other kind expects a Boolean and shows an on or
 * off text, so a value of the wrong type throws at the cast.
 */
package app.chat2

import agent.UsageStats
import agent.totalCost
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import java.text.NumberFormat
import java.util.Locale

@Composable
fun StatusLabelContent(kind: Int, state: State<*>) {
    when (kind) {
        0 -> {
            Column {
                Text("MobileClaw", fontWeight = FontWeight.Bold)
                val usage = state.value as UsageStats
                // The usage line appears only once at least one token is counted, so with zero
                // tokens only the title shows.
                if (usage.totalTokens > 0) {
                    // Locale.US grouping renders 12345 tokens as 12,345 whatever the device
                    // locale.
                    val tokenText = NumberFormat.getNumberInstance(Locale.US).format(usage.totalTokens)
                    // A cost above zero but below one cent prints as "< 0.01" instead of rounding
                    // down to 0.00; 1.236 prints as 1.24 and zero prints as 0.00.
                    val costText = when {
                        usage.totalCost > 0 && usage.totalCost < 0.01 -> "< 0.01"
                        else -> "%.2f".format(Locale.US, usage.totalCost)
                    }
                    Text(
                        text = "$tokenText tokens | $$costText",
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
        1 -> {
            Text(if (state.value as Boolean) "Tailscale Server: LIVE" else "Tailscale Server: OFF")
        }
        2 -> {
            Text(if (state.value as Boolean) "Thinking: ON" else "Thinking: OFF (Fast)")
        }
        else -> {
            // Any kind other than 0, 1 and 2 lands here, negative values included.
            Text(if (state.value as Boolean) "Cloud Escalation: ON" else "Standalone Only")
        }
    }
}
