/*
 * Label of a quick-control chip, read from the state it shows: kind 1 keeping the local model
 * loaded, kind 2 trusted worker mode, any other kind cloud escalation.
 */
package app.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class StateLabel(val state: State<*>, val kind: Int) {
    @Composable
    operator fun invoke() {
        val on = state.value == true
        when (kind) {
            1 -> Text(if (on) "Model stays loaded" else "Model unloads when idle")
            2 -> Text(if (on) "Trusted Worker: ON" else "Trusted Worker: OFF")
            else -> Text(if (on) "Cloud Escalation: ON" else "Cloud Escalation: OFF")
        }
    }
}
