/*
 * Click handler that resolves a human takeover on the owner's controller: variant 0 passes true to
 * resolveHumanTakeover, and every other variant passes false.
 */
package app.agent.ui

class HumanTakeoverAction(val owner: AgentRepository, val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> owner.controller.resolveHumanTakeover(true)
            else -> owner.controller.resolveHumanTakeover(false)
        }
    }
}
