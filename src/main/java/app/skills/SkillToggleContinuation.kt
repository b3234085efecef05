/*
 * Enables or disables a skill, then writes the current time to lastUpdated so uiState reloads.
 */
package app.skills

suspend fun toggleSkill(enable: Boolean, skillId: String, skillsViewModel: SkillsViewModel) {
    if (enable) {
        skillsViewModel.skillsManager.enable(skillId)
    } else {
        skillsViewModel.skillsManager.disable(skillId)
    }
    val flow = skillsViewModel.lastUpdated
    val newValue = System.currentTimeMillis()
    flow.value = newValue
}
