/*
 * Builds the content of a model card: a leading icon, a title, a status line and a trailing icon
 * in one padded row. The status text depends only on the modelCount fixed at construction.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * modelCount is read each time content composes. A new instance is needed to show a different
 * count.
 */
class ModelCardContentLambda(private val modelCount: Int) {

    // Card content: icon, title with download status, and a trailing icon.
    val content: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                ad.j_2.x(),
                null,
                Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all leftover width, which pushes the trailing icon
            // to the far edge.
            Column(Modifier.weight(1f)) {
                Text(
                    "Gemma 4",
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
                // Example: 1 gives "1 model downloaded" and 3 gives "3 models downloaded". Zero or
                // a negative count falls through to the offline message.
                val status = if (modelCount > 0) {
                    modelCount.toString() + " model" + (if (modelCount > 1) "s" else "") + " downloaded"
                } else {
                    "No API key needed \u00b7 Runs offline"
                }
                Text(
                    status,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Matches the trailing icon in ComposableLambdaSwitch.trailingIcon: same icon call and
            // same onSurfaceVariant tint.
            Icon(a.a_2.q(), null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
