/*
 * Builds the skills screen state from bundled skill folders in the app assets and from user
 * folders under filesDir/skills/user. Each folder's SKILL.md is passed to the registry's parse.
 * Skills that parse are grouped under the catalog's display name, and user skills go under
 * "Installed". The groups are then filtered by the search query, and each skill is paired with
 * whether its id is in the enabled set.
 */
package app.skills

import java.io.File
import scan.SkillCatalog
import scan.Skill

class SkillsLoader(private val skillsViewModel: SkillsViewModel) {
    suspend operator fun invoke(
        query: String,
        enabledSkills: Set<String>,
        timestamp: Long
    ): SkillsUiState {
        val context = skillsViewModel.skillsRepository.context
        val skillsManager = skillsViewModel.skillsRepository.skillsManager
        val groupedSkills = mutableMapOf<String, MutableList<Skill>>()
        // Holds the folder names of bundled skills that parsed. A user folder with one of these
        // names is skipped, so the bundled copy wins.
        val seenSkillIds = mutableSetOf<String>()
        
        // Process SkillCatalog.folders
        SkillCatalog.folders.forEach { folder ->
            val groupName = SkillCatalog.groupNames[folder] ?: folder
            val assetPath = "skills/$folder"
            
            // If the asset folder is missing or listing it fails, it adds no skills.
            val assetList = try {
                context.assets.list(assetPath)?.toList() ?: emptyList()
            } catch (e: Exception) {
                // Folder doesn't exist
                emptyList()
            }
            assetList.forEach { skillFolder ->
                val skillPath = "$assetPath/$skillFolder/SKILL.md"
                val content = try {
                    context.assets.open(skillPath).bufferedReader().use { it.readText() }
                } catch (e: Exception) {
                    // A subfolder without a readable SKILL.md is skipped, because return@forEach
                    // moves on to the next entry instead of leaving invoke.
                    return@forEach
                }
                
                // When parse returns null the skill is dropped and is not recorded as seen, so a
                // user folder with the same name can still load.
                val skill = skillsManager.parse(skillFolder, content)
                if (skill != null) {
                    val group = groupedSkills.getOrPut(groupName) { mutableListOf() }
                    group.add(skill)
                    seenSkillIds.add(skillFolder)
                }
            }
        }
        
        // Process user skills directory
        val userSkillsDir = File(context.filesDir, "skills/user")
        if (userSkillsDir.exists() && userSkillsDir.isDirectory) {
            // listFiles may return null, which is treated as empty. Loose files are ignored and
            // only subdirectories count.
            val userSkillFolders = userSkillsDir.listFiles()?.filter { it.isDirectory } ?: emptyList()
            userSkillFolders.forEach { skillDir ->
                if (!seenSkillIds.contains(skillDir.name)) {
                    val skillFile = File(skillDir, "SKILL.md")
                    if (skillFile.exists()) {
                        val content = skillFile.readText()
                        val skill = skillsManager.parse(skillDir.name, content)
                        if (skill != null) {
                            val userGroup = groupedSkills.getOrPut("Installed") { mutableListOf() }
                            userGroup.add(skill)
                        }
                    }
                }
            }
        }
        
        // Filter by query if provided
        val filteredGroups = if (query.isBlank()) {
            groupedSkills
        } else {
            // Matching ignores case: the query "PDF" becomes "pdf" and matches a name "Pdf Tools"
            // or any description containing "pdf". Groups that end up empty are removed.
            val lowerQuery = query.lowercase()
            groupedSkills.mapValues { (_, skills) ->
                skills.filter { skill ->
                    skill.name.lowercase().contains(lowerQuery) ||
                    skill.description.lowercase().contains(lowerQuery)
                }
            }.filter { it.value.isNotEmpty() }
        }
        
        // Convert to UiState
        val uiGroupedSkills = filteredGroups.mapValues { (_, skills) ->
            skills.map { skill ->
                SkillUiItem(
                    skill = skill,
                    isEnabled = enabledSkills.contains(skill.id)
                )
            }
        }
        
        // Setting isLoading to false replaces the view model's initial loading state once a load
        // completes.
        return SkillsUiState(
            groupedSkills = uiGroupedSkills,
            searchQuery = query,
            isLoading = false
        )
    }
}
