/*
 * Draws the label for an AiProvider and marks whether it has a key, in one of two layouts picked
 * by constructor argument order. Kind 0 gives a single text with a check-mark prefix. Kind 1 lays
 * out the name in a row, followed by a muted "(has key)" note when hasKey is true.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.agent.AiProvider

class StatusLabelContent private constructor(
    val kind: Int,
    val item: AiProvider,
    val hasKey: Boolean
) {

    /**
     * Row layout: kind 1 is chosen when the provider comes first.
     */
    constructor(item: AiProvider, hasKey: Boolean) : this(1, item, hasKey)

    /**
     * Single-text layout: kind 0 is chosen when hasKey comes first.
     */
    constructor(hasKey: Boolean, item: AiProvider) : this(0, item, hasKey)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // With hasKey true, a provider named "Local" shows as "✓ Local"; otherwise only
                // the bare name is shown.
                Text(if (hasKey) "✓ ${item.name}" else item.name)
            }
            else -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(item.name)
                    // The note follows an 8 dp gap, in the small label style and the muted
                    // on-surface-variant colour.
                    if (hasKey) {
                        Spacer(Modifier.width(8.dp))
                        Text("(has key)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}
