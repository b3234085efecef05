/*
 * Builds the setup-status screen, which checks whether the agents have what they need and offers
 * shortcuts to the system settings that turn each piece on. SetupStatusSection reads each
 * permission and health value inside remember blocks keyed on one shared counter, so the values
 * are read again only when that counter changes. SetupSummaryHeader gets the counter's state
 * object and bumps it from its Refresh button, which makes every check run again on the next
 * recomposition. SetupStatusRow is the shared row layout, and it shows its action button only
 * while its item is not ready.
 */
package app.ui

import ai.daldedor.mobileclaw.tools.ClawAccessibilityService
import ai.daldedor.mobileclaw.tools.ClawNotificationListener
import ai.daldedor.mobileclaw.worker.DeviceHealthStatus
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

// Setup-status section: shows which permissions and resources the agents need and whether they are ready.
@Composable
fun SetupStatusSection(viewModel: SettingsViewModel, onOpenModels: () -> Unit) {
    val context = LocalContext.current
    // Collected as Compose state, so token changes recompose the screen right away, without the
    // refresh counter.
    val providerTokens by viewModel.providerTokens.collectAsState()
    // Bumped by the header to re-read permission and health state.
    val refreshTick = remember { mutableIntStateOf(0) }

    // Keyed on the counter, so a model downloaded after this runs is not counted until Refresh is
    // pressed or the section re-enters composition.
    val localModelReady = remember(refreshTick.intValue) { viewModel.downloadedModelCount() > 0 }
    val cloudKeyConfigured = providerTokens.any { it.hasKey }
    val aiReady = localModelReady || cloudKeyConfigured

    val accessibilityEnabled = remember(refreshTick.intValue) {
        val component = ComponentName(context, ClawAccessibilityService::class.java).flattenToString()
        // The setting holds the enabled services as one string, and a null setting becomes empty,
        // so the check is false. The match is a substring test on either the full flattened
        // component name or the bare class name, ignoring case.
        val enabled = Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services") ?: ""
        enabled.contains(component, ignoreCase = true) ||
            enabled.contains("ClawAccessibilityService", ignoreCase = true)
    }
    val notificationListenerEnabled = remember(refreshTick.intValue) {
        val component = ComponentName(context, ClawNotificationListener::class.java).flattenToString()
        // Uses the same substring matching as the accessibility check, but against the
        // notification-listener setting.
        val enabled = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners") ?: ""
        enabled.contains(component, ignoreCase = true) ||
            enabled.contains("ClawNotificationListener", ignoreCase = true)
    }
    val overlayEnabled = remember(refreshTick.intValue) { Settings.canDrawOverlays(context) }
    val batteryUnrestricted = remember(refreshTick.intValue) {
        val manager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // If the power service can't be obtained, the app counts as unrestricted, so the row shows
        // ready.
        manager?.isIgnoringBatteryOptimizations(context.packageName) ?: true
    }
    // Device health is read once per counter value, so the battery percent and thermal state stay
    // frozen until Refresh.
    val health: DeviceHealthStatus = remember(refreshTick.intValue) { viewModel.healthMonitor.checkDeviceHealth() }

    // Only the three required items count, and the optional rows and the health row never change
    // the score. For example, AI ready, accessibility off and battery unrestricted gives 2, so the
    // header reads "Setup 2/3" on the error tint.
    val readyCount = listOf(aiReady, accessibilityEnabled, batteryUnrestricted).count { it }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The primary tint appears only when all three required checks pass. Any lower count uses
        // the error tint.
        val summaryColor = if (readyCount == 3) {
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
        } else {
            MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.45f)
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = summaryColor),
        ) {
            SetupSummaryHeader(readyCount, refreshTick)
        }

        SetupStatusRow(
            "AI Brain (Local Model or Cloud/OpenRouter Key)",
            if (localModelReady && cloudKeyConfigured) "Both local model and cloud API ready"
            else if (localModelReady) "On-device .litertlm model ready"
            else if (cloudKeyConfigured) "Cloud / OpenRouter API key configured"
            else "Download a local model or connect OpenRouter",
            aiReady,
            actionLabel = "Open Models",
            onAction = onOpenModels,
        )
        SetupStatusRow(
            "UI Automation (Accessibility Service)",
            if (accessibilityEnabled) "Enabled \u2014 agents can tap, scroll, and test apps"
            else "Required for UI testing and app automation",
            accessibilityEnabled,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        SetupStatusRow(
            "Unrestricted Background Battery",
            if (batteryUnrestricted) "Unrestricted \u2014 Android won't kill background jobs"
            else "Recommended so 4\u20138 GB phones don't kill running agents",
            batteryUnrestricted,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        SetupStatusRow(
            "Notification Relay Access (Optional)",
            if (notificationListenerEnabled) "Enabled \u2014 Relay Ops can read & forward alerts"
            else "Enable if this phone acts as a notification relay",
            notificationListenerEnabled,
            optional = true,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )
        SetupStatusRow(
            "Floating Screen Capsule Overlay (Optional)",
            if (overlayEnabled) "Enabled \u2014 draggable pill can float over any app"
            else "Enable if you want the floating screen capsule",
            overlayEnabled,
            optional = true,
            actionLabel = "Fix",
            onAction = {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
        )

        // The suffix is empty when the device is not charging.
        val charging = if (health.charging) " (Charging)" else ""
        // A warning, when present, goes on its own line under the battery and thermal text. Null
        // adds nothing.
        val warning = health.warning?.let { "\n" + it } ?: ""
        // The health row has no action, so even when okToRun is false it shows only the
        // error-colored title and no button.
        SetupStatusRow(
            "Battery & Thermal Health",
            "Battery ${health.batteryPct}%$charging \u00b7 Thermal: ${health.thermalLabel}$warning",
            health.okToRun,
            actionLabel = null,
            onAction = null,
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun SetupSummaryHeader(readyCount: Int, refreshTick: MutableIntState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Setup $readyCount/3",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
        )
        // Any increment changes the keys of all the parent's remember blocks. Each check then runs
        // again, and the count and colors update.
        TextButton(onClick = { refreshTick.intValue++ }) {
            Text("Refresh")
        }
    }
}

@Composable
fun SetupStatusRow(
    title: String,
    subtitle: String,
    ready: Boolean,
    optional: Boolean = false,
    actionLabel: String?,
    onAction: (() -> Unit)?,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                    color = if (ready || optional) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.error,
                )
                Text(text = subtitle, style = MaterialTheme.typography.bodySmall)
            }
            // The button needs a missing item plus both a label and a callback. A row that is
            // ready, or that passes null for either one, shows no button.
            if (!ready && actionLabel != null && onAction != null) {
                TextButton(onClick = onAction) {
                    Text(actionLabel)
                }
            }
        }
    }
}
