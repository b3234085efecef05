/*
 * Reads and switches skills. A skill is a folder holding SKILL.md: front matter between two "---"
 * lines (name, description, version, author, tags), then the instructions. Bundled skills lie in
 * the app's assets under skills/<group>/<id>, installed ones under files/skills/user/<id>; a
 * bundled skill wins over an installed one with the same id, as on the skills screen. Enabling and
 * disabling edit the enabled-skill set in the settings.
 */
package scan

import android.content.Context
import app.flow.SettingsRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class SkillRegistry(
    private val context: Context,
    private val settingsRepository: SettingsRepository,
) {
    /**
     * The skill in [content], with [folderName] as its id; null without front matter or without a
     * name and description. Tags may be written `[a, b]` or `a, b`.
     */
    fun parse(folderName: String, content: String): Skill? {
        val lines = content.lines()
        if (lines.firstOrNull()?.trim() != "---") return null
        val end = lines.drop(1).indexOfFirst { it.trim() == "---" } + 1
        if (end == 0) return null
        val fields = lines.subList(1, end).mapNotNull { line ->
            val colon = line.indexOf(':')
            if (colon <= 0) null
            else line.substring(0, colon).trim().lowercase() to line.substring(colon + 1).trim().removeSurrounding("\"")
        }.toMap()
        val name = fields["name"]?.takeIf { it.isNotBlank() } ?: return null
        val description = fields["description"]?.takeIf { it.isNotBlank() } ?: return null
        val tags = fields["tags"].orEmpty().removePrefix("[").removeSuffix("]")
            .split(',').map { it.trim().removeSurrounding("\"") }.filter { it.isNotEmpty() }
        return Skill(
            id = folderName,
            name = name,
            description = description,
            version = fields["version"]?.takeIf { it.isNotBlank() } ?: "1.0",
            author = fields["author"]?.takeIf { it.isNotBlank() } ?: "unknown",
            tags = tags,
            instructions = lines.drop(end + 1).joinToString("\n").trim(),
        )
    }

    suspend fun enable(id: String) {
        settingsRepository.setTags(settingsRepository.enabledSkills.first() + id)
    }

    suspend fun disable(id: String) {
        settingsRepository.setTags(settingsRepository.enabledSkills.first() - id)
    }

    /** The bundled or installed skill whose id is [name], or null. */
    suspend fun lookup(name: String): Skill? = withContext(Dispatchers.IO) {
        val assets = context.assets
        for (group in assets.list("skills").orEmpty()) {
            if (name !in assets.list("skills/$group").orEmpty()) continue
            val content = runCatching {
                assets.open("skills/$group/$name/SKILL.md").bufferedReader().use { it.readText() }
            }.getOrNull() ?: continue
            parse(name, content)?.let { return@withContext it }
        }
        val installed = File(context.filesDir, "skills/user/$name/SKILL.md")
        if (installed.isFile) parse(name, installed.readText()) else null
    }
}
