/*
 * Where the skills screen finds skills: the context whose assets hold the bundled skill folders
 * (skills/<folder>/<skill>/SKILL.md) and files the installed ones, the registry that parses them,
 * and the bundled folders with the group name each is listed under.
 */
package scan

import android.content.Context

class SkillCatalog(val context: Context, val skillsManager: SkillRegistry) {
    companion object {
        /** The bundled skill folders under assets/skills, in the order the screen lists them. */
        val folders: List<String> = listOf("builtin")

        /** The group title of each bundled folder; a folder without one is listed under its own name. */
        val groupNames: Map<String, String> = mapOf("builtin" to "Built-in")
    }
}
