/*
 * Gathers what the agent replies with besides the conversation: the instructions of the enabled skills
 * and the long-term memory, as one block of context text.
 */
package app.agent

import app.flow.SettingsRepository
import kotlinx.coroutines.flow.first
import scan.SkillRegistry

class ReplyDispatcher(
    private val skillRegistry: SkillRegistry,
    private val settingsRepository: SettingsRepository,
    private val dreamStore: DreamStore,
) {
    /** The context block: an "Active skills" section per enabled skill, then the memory file; empty when neither has text. */
    suspend fun dispatch(): String {
        val enabled: List<String> = settingsRepository.enabledSkills.first().sorted()
        val memory: String = dreamStore.memory()
        val skills = StringBuilder()
        for (id in enabled) {
            val skill = skillRegistry.lookup(id) ?: continue
            skills.append("### ").append(skill.name).append('\n').append(skill.instructions).append("\n\n")
        }
        val context = StringBuilder()
        if (skills.isNotEmpty()) context.append("## Active skills\n\n").append(skills)
        if (memory.isNotBlank()) context.append("## Memory\n\n").append(memory.trim()).append('\n')
        return context.toString().trim()
    }
}
