/*
 * Composable that calls AgentScreensKt.AgentScaffold with an agent, an enabled flag, three
 * ClickAction callbacks and two k_2 callbacks, all captured at construction.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent
import androidx.compose.runtime.Composable

class AgentFormComposable(
    val agent: SpecialistAgent,
    val enabled: Boolean,
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit,
    val onValueChange: (Boolean) -> Unit,
    val onDismiss: (Boolean) -> Unit,
    val onExtra: () -> Unit,
    val flags: Int,
) {
    @Composable
    operator fun invoke() {
        AgentScaffold(this.agent, this.enabled, this.onPrimary, this.onSecondary, this.onValueChange, this.onDismiss, this.onExtra)
    }
}
