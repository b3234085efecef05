/*
 * Implements a Boolean callback that forwards a new switch value to the repository, with kind
 * choosing which of the specialist's two settings it writes.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent

/** Flip one specialist's thinking/escalation capability. */
class SpecialistToggleAction(
    private val owner: AgentRepository,
    private val agent: SpecialistAgent,
    private val kind: Int,  // 0 = thinking, otherwise escalation
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        when (kind) {
            0 -> owner.setSpecialistThinking(agent.id, value)
            else -> owner.setSpecialistEscalation(agent.id, value)
        }
    }
}
