/*
 * Casts seven loosely typed form values and writes the agent's routing fields, then its memory
 * folders, through the repository's agent manager. Both writes are keyed by the captured agent's
 * id, and the saving state is cleared at the end.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent
import androidx.compose.runtime.MutableState

/**
 * Updates the routing configuration and memory folder assignments for a
 * [SpecialistAgent].
 */
class AgentRoutingUpdater(
    val host: AgentRepository,
    val agent: SpecialistAgent,
    val savingState: MutableState<SpecialistAgent?>
) : (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?
    ) {
        // The argument order is fixed: name, role, trigger flag, delegation flag, provider, model,
        // folder list. Provider and model may be null.
        val name           = a   as String
        val role           = b   as String?
        val hasTrigger     = c   as Boolean
        val canDelegate    = d   as Boolean
        val aiProvider     = e   as String?
        val aiModel        = f   as String?
        val memoryFolders  = g   as List<String>
        host.agentManager.updateAgentRouting(
            agent.id,
            name,
            role,
            hasTrigger,
            canDelegate,
            aiProvider,
            aiModel
        )
        // Runs only after the routing update returns, so if that update throws, the folders stay
        // unchanged.
        host.agentManager.updateAgentMemoryFolders(agent.id, memoryFolders)
        // Reset to null only after both updates return.
        savingState.value = null
    }
}
