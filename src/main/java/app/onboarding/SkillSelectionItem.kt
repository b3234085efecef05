package app.onboarding

import scan.Skill

/**
 * Skill with selection state
 */
data class SkillSelectionItem(
    val skill: Skill,
    val isSelected: Boolean = true  // Default: all selected
)
