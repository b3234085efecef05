/*
 * Implements a no-argument callback that either fires the specialist or hires a preset, depending
 * on kind, and passes the agent's id to the repository in both cases.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent

/** Fires a specialist or hires a preset, by the agent's id. */
class SpecialistInvokeAction(
    private val owner: AgentRepository,
    private val agent: SpecialistAgent,
    private val kind: Int,   // 0 = fire, otherwise hire preset
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.fireSpecialist(agent.id)
            else -> owner.hirePreset(agent.id)
        }
    }
}
