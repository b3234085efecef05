/*
 * Click handler that writes its fixed SpecialistAgent into a MutableFlagState.
 * Both switch branches do the same write, so the variant does not change what happens.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent
import androidx.compose.runtime.MutableState

class SelectAgentAction(val agent: SpecialistAgent, val state: MutableState<*>, val variant: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val specialistAgent = this.agent
                // Replaces whatever agent was stored before; clicking the same agent again writes
                // the same value once more.
                (state as MutableState<Any?>).value = specialistAgent
            }
            else -> {
                val specialistAgent2 = this.agent
                (state as MutableState<Any?>).value = specialistAgent2
            }
        }
    }
}
