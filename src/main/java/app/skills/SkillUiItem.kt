package app.skills

import scan.Skill

/**
 * UI item combining skill with enabled state.
 */
data class SkillUiItem(
    val skill: Skill,
    val isEnabled: Boolean
)
