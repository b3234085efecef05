/*
 * The crew panel's "Standalone & Escalation Controls" card (CrewPanelContent case 1) on the worker
 * page, and its pieces: a titled switch row, the switch actions that keep trusted worker mode, default escalation
 * and keeping the local model loaded in the settings, the escalation model field and its Apply,
 * and the per-task cloud spend cap chips.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The card over the stored settings: each control starts from its setting and follows it. */
@Composable
fun CrewSettingsCard(settings: AssistantViewModel, providers: List<String>, context: Context) {
    val spendCap = settings.settingsRepository.maxCloudSpendCents.collectAsState(0)
    val trustedModeState = remember { mutableStateOf(false) }
    app.agent.ui.CrewPanelContent(
        settings, settings.trustedMode.collectAsState().editable(), trustedModeState,
        settings.escalationMode.collectAsState().editable(), providers, settings.workerModel.collectAsState().editable(),
        settings.workerProvider.collectAsState().editable(), context, spendCap.editable(), settings.keepModelLoaded.collectAsState().editable(),
    )(Unit)
    // Turning trusted worker mode on asks first (TrustedModeChange kind 1 sets trustedModeState); the unattended-mode
    // dialog's accept (InputActionHandler 2) turns it on, its decline (1) leaves it off.
    if (trustedModeState.value) {
        @Suppress("UNCHECKED_CAST") val asking = trustedModeState as MutableState<Any?>
        val accept = remember(settings) { InputActionHandler(settings, asking, 2) }
        val decline = remember(settings) { InputActionHandler(settings, asking, 1) }
        AlertDialog(
            onDismissRequest = { trustedModeState.value = false },
            confirmButton = { TextButton(onClick = { accept.invoke() }) { ButtonLambda(17)(this) } },
            dismissButton = { TextButton(onClick = { decline.invoke() }) { ButtonLambda(0)(this) } },
            title = ComposableLambdaSwitch.trustedWorkerDialogTitle,
            text = ComposableLambdaSwitch.trustedWorkerDialogText,
        )
    }
}

/** An editable copy of a stored value, started again whenever the stored value changes. */
@Composable
private fun <T> State<T>.editable(): MutableState<T> = value.let { remember(it) { mutableStateOf(it) } }

@Composable
fun SettingToggleRow(title: String, summary: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).padding(end = 8.dp)) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            Text(summary, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Switch(checked, onCheckedChange, Modifier.semantics { contentDescription = title })
    }
}

/** Trusted worker mode: kind 1 turns it on only through the card's confirmation ([state] asks), and off at once. */
class TrustedModeChange(val settings: AssistantViewModel, val state: MutableState<*>, val kind: Int) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(enabled: Boolean) {
        if (enabled && kind == 1) (state as MutableState<Any?>).value = true
        else settings.viewModelScope.launch { settings.settingsRepository.setAutoSyncEnabled(enabled) }
    }
}

/** Kind 10 default cloud escalation, kind 11 keeping the local model loaded. */
class SettingsSwitchAction(val settings: AssistantViewModel, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        settings.viewModelScope.launch {
            when (kind) {
                10 -> settings.settingsRepository.setAnalyticsEnabled(enabled)
                else -> settings.settingsRepository.setNotificationsEnabled(enabled)
            }
        }
    }
}

class TextStateUpdate(val state: MutableState<String>, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}

/** Keeps the typed escalation model (trimmed; blank means the provider's first model). */
class EscalationApplyAction(val settings: AssistantViewModel, val context: Context, val model: State<String>, val kind: Int) : () -> Unit {
    override fun invoke() {
        val id = model.value.trim()
        settings.viewModelScope.launch { settings.settingsRepository.setDevModelId(id) }
        Toast.makeText(context, if (id.isEmpty()) "Escalation uses the provider's default model" else "Escalation model: $id", Toast.LENGTH_SHORT).show()
    }
}

object SettingsLabels {
    val escalationModelLabel: @Composable () -> Unit = { Text("Escalation Model ID") }
    val escalationModelPlaceholder: @Composable () -> Unit = { Text("e.g. anthropic/claude-sonnet-4-6") }
    val escalationApplyLabel: @Composable RowScope.() -> Unit = { Text("Apply") }
}

/** The per-task cloud spend caps, in cents (0: no cap). */
class SpendCapChipsContent(val settings: AssistantViewModel, val spendCap: State<*>, val kind: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        for (cents in listOf(0, 25, 100, 500)) {
            FilterChip(
                selected = spendCap.value == cents,
                onClick = { settings.viewModelScope.launch { settings.settingsRepository.setSyncIntervalSeconds(cents) } },
                label = { Text(if (cents == 0) "No cap" else "$" + "%.2f".format(cents / 100.0)) },
            )
        }
    }
}
