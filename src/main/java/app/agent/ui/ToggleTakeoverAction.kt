/*
 * Click handler that reads a MutableBooleanState, inverts it and launches an AgentSyncCoroutine
 * carrying the inverted value on the owner's viewModelScope. Variant 0 passes 0 to the coroutine
 * and every other variant passes 1.
 */
package app.agent.ui

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The quick-control chips name it so. */
typealias ToggleStateAction = ToggleTakeoverAction

class ToggleTakeoverAction(val owner: AgentRepository, val enabledState: State<*>, val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                val enabled = !(enabledState.value as Boolean)
                // Starts a coroutine that applies the inverted flag.
                owner.viewModelScope.launch(block = AgentSyncCoroutine(owner, enabled, null, 0))
            }
            else -> {
                val enabled2 = !(enabledState.value as Boolean)
                owner.viewModelScope.launch(block = AgentSyncCoroutine(owner, enabled2, null, 1))
            }
        }
    }
}
