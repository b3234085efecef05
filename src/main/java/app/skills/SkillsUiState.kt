/*
 * Snapshot of the skills screen: grouped items, search query, loading flag.
 */
package app.skills

data class SkillsUiState(
    val groupedSkills: Map<String, List<SkillUiItem>>,
    val searchQuery: String,
    val isLoading: Boolean
) {
    // The grouped list reads the groups under this name.
    val groups get() = groupedSkills
}
