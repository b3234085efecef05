/*
 * Lays out one chat message in a padded column: each content segment goes by kind to the
 * tool-activity or text renderer, then any action labels wrap in a flow row, and a bottom row
 * shows the timestamp with an optional retry button. Colors are picked once at the top and shared
 * by every part. User and error messages use a fixed color, while other messages follow the app
 * theme.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.data.model.ContentSegment
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.LocalAppColors

/**
 * Renders a message's segments, its action labels, its timestamp and an optional retry button.
 */
@Composable
fun MessageContent2(
    segments: List<ContentSegment>,
    isUser: Boolean,
    isError: Boolean = false,
    message: ChatMessage,
    context: Context,
    onAction: (ClickAction) -> Unit,
    onRetry: ((ChatMessage, String) -> Unit)? = null,
    sessionId: String,
    isHighlighted: Boolean = false,
) {
    val c = LocalAppColors.current
    // Error is checked first, so an errored user message still gets DefaultPalette.Error rather
    // than the on-primary color.
    val textColor = when {
        isError -> DefaultPalette.Error
        isUser -> DefaultPalette.OnPrimary_primary
        else -> c.primaryText
    }
    // Fixed-color messages also draw markdown in the text color instead of the theme primary, and
    // never show the retry button.
    val useFixedColor = isUser || isError

    Column(
        modifier = Modifier.padding(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        for (segment in segments) {
            when (segment) {
                is ContentSegment.Tool -> renderToolActivity(segment.activity)
                is ContentSegment.Text -> {
                    val mdColor = if (useFixedColor) textColor else MaterialTheme.colorScheme.primary
                    renderTextBlock(segment.text, textColor, mdColor)
                }
            }
        }

        val actions = message.actions
        // Null or empty actions skip both the spacer and the flow row, so no empty gap is left
        // under the text.
        if (!actions.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                renderActionLabels(message, context, onAction)
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The copy replaces the alpha with 0.6 whatever the original was, so the timestamp is
            // always a dimmed text color.
            renderTimestamp(message.timestamp, textColor.copy(alpha = 0.6f))

            // Retry button
            if (onRetry != null && !useFixedColor) {
                Spacer(Modifier.width(4.dp))
                // A click hands this message and the given sessionId back to onRetry, inside a 24
                // dp square button.
                IconButton(
                    onClick = {
                        onRetry(message, sessionId)
                    },
                    modifier = Modifier.size(24.dp),
                ) {
                    SpeakToggleIcon(
                        textColor = textColor,
                        isHighlighted = isHighlighted,
                    )
                }
            }

        }
    }
}
