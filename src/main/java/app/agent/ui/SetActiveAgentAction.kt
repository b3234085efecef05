/*
 * Click handler that makes one specialist the active agent through the repository's manager and
 * then runs onSelected. Both caseIndex branches perform the same steps.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent

internal class SetActiveAgentAction(
    val controller: AgentRepository,
    val agent: SpecialistAgent,
    val onSelected: () -> Unit,
    val caseIndex: Int
) : () -> Unit {
  override operator fun invoke() {
      when {
          caseIndex == 0 -> {
              val id: kotlin.String = this.agent.id
              // onSelected runs only after setActiveAgent returns, and an exception from that call
              // skips the callback.
              controller.manager.setActiveAgent(id)
              onSelected()
          }
          else -> {
              val id: kotlin.String = this.agent.id
              controller.manager.setActiveAgent(id)
              onSelected()
          }
      }
  }
}
