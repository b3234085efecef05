/*
 * Draws one switch card for the provider tab, with a title and hint beside a switch. The text and
 * the action are chosen by kind: 0 gives remote escalation, and any other kind gives provider
 * failover. The switch shows the given State but never sets it. Each toggle launches
 * DeviceActionLambda in viewModelScope with code 6 for kind 0, or code 1 otherwise.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The provider tab's two switch cards: kind 0 remote escalation, kind 1 provider failover. */
class SettingsSectionContent(val viewModel: AssistantViewModel, val state: State<Boolean>, val kind: Int) {
    @Composable
    operator fun invoke() {
        // Any kind other than 0 falls to the failover text, so kind 2 also shows "Provider
        // failover".
        val title = if (kind == 0) "Remote escalation" else "Provider failover"
        val hint = if (kind == 0) {
            "Hand a task the local model cannot finish to the escalation provider."
        } else {
            "When the active provider fails, try the fallback chain (Advanced)."
        }
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(hint, style = MaterialTheme.typography.bodySmall)
            }
            // Code 1 is the same action HeaderLabel's failover switch launches, so both switches
            // change one setting.
            Switch(checked = state.value, onCheckedChange = { on ->
                viewModel.viewModelScope.launch { DeviceActionLambda(if (kind == 0) 6 else 1, viewModel, on).invoke() }
            })
        }
    }
}
