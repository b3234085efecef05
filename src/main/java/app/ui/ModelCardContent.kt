/*
 * Draws the body of one model card from its parameters alone, holding no state of its own. Top to
 * bottom it shows an optional recommendation banner, a header row with the model name, a fit
 * summary and a status icon, then the speed and capability lines, and last an action area. The
 * action area is picked by downloadState. Every user action leaves only through the callbacks.
 * onRetry serves both the first download and a retry after an error, and locked governs only the
 * Select button.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.ModelFitAssessment
import app.agent.LocalModelInfo
import app.agent.FitRating
import app.agent.DownloadState

/**
 * deviceSpec supplies the display name and file size, while modelInfo supplies the fit rating,
 * working RAM, speed label and capabilities; deviceName is placed in front of the rating label.
 */
@Composable
fun ColumnScope.ModelCardContent(
    modelInfo: ModelFitAssessment,
    downloadState: DownloadState,
    onRetry: () -> Unit,
    deviceSpec: LocalModelInfo,
    deviceName: String,
    onCancel: () -> Unit,
    locked: Boolean,
    onSelect: () -> Unit,
    onRemove: () -> Unit,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The banner and its spacer appear only for the top pick, so other cards start directly
        // with the header row.
        if (modelInfo.isTopPick) {
            Text("⭐ RECOMMENDED FOR YOUR DEVICE", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
            Spacer(Modifier.height(4.dp))
        }
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the text column take all width left over, which keeps the status icon
            // pinned to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(deviceSpec.displayName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                val spec = deviceSpec
                // Decimal units are used, so 1,500,000,000 bytes shows as "1.5 GB", while
                // 850,000,000 bytes gives 0.85, which is below 1, and shows as "850 MB". Number
                // formatting follows the default locale.
                val sizeStr = if (spec.fileSizeBytes / 1e9 >= 1.0) "%.1f GB".format(spec.fileSizeBytes / 1e9) else "%.0f MB".format(spec.fileSizeBytes / 1e6)
                // Megabytes are divided by 1000, so 3200 MB shows as "3.2".
                val ramStr = "%.1f".format(modelInfo.estimatedWorkingRamMb / 1000.0)
                // A model that would thrash the device is flagged in the error color
                val ratingColor = if (modelInfo.rating == FitRating.WILL_THRASH) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
                // The line reads, for example, "<deviceName> <rating label> · 1.5 GB download ·
                // ~3.2 GB RAM".
                Text("$deviceName ${modelInfo.rating.label} · $sizeStr download · ~$ramStr GB RAM", color = ratingColor, style = MaterialTheme.typography.bodySmall)
            }
            // Only the Downloaded and Error states get a header icon, and every other state leaves
            // that slot empty.
            if (downloadState is DownloadState.Downloaded) {
                Icon(Icons.Filled.CheckCircle, contentDescription = "Ready", tint = MaterialTheme.colorScheme.primary)
            } else if (downloadState is DownloadState.Error) {
                Icon(Icons.Filled.Warning, contentDescription = "Error", tint = MaterialTheme.colorScheme.error)
            }
        }
        Spacer(Modifier.height(6.dp))
        Text("Est. speed: ${modelInfo.estimatedSpeedLabel}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(4.dp))
        Text(modelInfo.realisticCapabilities, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(12.dp))
        when (downloadState) {
            is app.agent.DownloadState.Unavailable -> { Text(downloadState.reason, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
            is app.agent.DownloadState.NotDownloaded -> {
                // Starting a first download reuses the onRetry callback.
                Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) {
                    Text("Download ${deviceSpec.displayName}")
                }
            }
            is app.agent.DownloadState.Downloading -> {
                // progress is read as a fraction from 0 to 1, and the lambda form lets the bar
                // read it when it is drawn.
                LinearProgressIndicator(progress = { downloadState.progress }, modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(8.dp))
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // toInt truncates, so a progress of 0.437 shows "43%".
                    Text("${(downloadState.progress * 100).toInt()}%", style = MaterialTheme.typography.bodySmall)
                    IconButton(onClick = onCancel, modifier = Modifier.size(32.dp)) {
                        Icon(Icons.Filled.Close, contentDescription = "Cancel")
                    }
                }
            }
            is app.agent.DownloadState.Downloaded -> {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // When locked, the button is disabled and reads "Selected" instead of
                    // "Select".
                    Button(onClick = onSelect, modifier = Modifier.weight(1f), enabled = !locked) {
                        Text(if (locked) "Selected" else "Select")
                    }
                    // Remove stays enabled even while the model is locked as selected.
                    OutlinedButton(
                        onClick = onRemove,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    ) {
                        Text("Remove")
                    }
                }
            }
            is app.agent.DownloadState.Error -> {
                // The error message sits above a full-width Retry button, which calls the same
                // onRetry as the first download.
                Text(downloadState.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(8.dp))
                Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) {
                    Text("Retry")
                }
            }
        }
    }
}
