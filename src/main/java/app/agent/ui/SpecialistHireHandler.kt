/*
 * Turns the eight loosely typed arguments of a hire form into typed values and fills in defaults
 * for a blank prompt or emoji. It then asks the repository's agent manager to hire the specialist
 * and clears the loading flag.
 */
package app.agent.ui

import androidx.compose.runtime.MutableState

/**
 * Hires a new specialist agent with the given routing configuration.
 */
class SpecialistHireHandler(
    val host: AgentRepository,
    val loadingState: MutableState<Boolean>
) : (Any?, Any?, Any?, Any?, List<String>, Any?, Any?, Any?) -> Unit {
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?, trait: List<String>, id: Any?, share: Any?, max: Any?) {
        val name    = a          as String
        val role    = b          as String
        val specialty = c        as String
        val emoji   = d          as String
        // The positional names do not follow meaning: id carries the system prompt, share the
        // provider and max the model, and the last two may be null.
        val systemPrompt = id    as String
        val aiProvider   = share as String?
        val aiModel      = max   as String?
        val resolvedPrompt = if (systemPrompt.isBlank()) {
            "You are $name ($role). $specialty" +
            " Complete tasks concisely using only your assigned tools."
        } else systemPrompt
        // A blank prompt is replaced by one built from name, role and specialty, and a blank emoji
        // by a fixed default.
        host.agentManager.hireSpecialist(
            name               = name,
            roleTitle          = role,
            specialty          = specialty,
            systemPrompt       = resolvedPrompt,
            allowedTools       = trait,
            emoji              = if (emoji.isBlank()) "\ud83e\udd16" else emoji,
            providerId         = aiProvider,
            modelId            = aiModel
        )
        // Cleared only after hireSpecialist returns; if it throws, the loading flag stays true.
        loadingState.value = false
    }
}
