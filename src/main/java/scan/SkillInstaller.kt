/*
 * Installs skills: writes a skill's SKILL.md into files/skills/user/<id>, where SkillRegistry and
 * the skills screen find the installed skills. The id must be a plain folder name and the file
 * must open with front matter that names the skill and describes it.
 */
package scan

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkillInstaller(private val context: Context) {

    /** files/skills/user: one folder per installed skill. */
    val userSkillsDir: File get() = File(context.filesDir, "skills/user")

    /** Writes [content] as the skill [skillId]'s SKILL.md, replacing an installed one; the result is the file. */
    suspend fun install(skillId: String, content: String): Result<File> = withContext(Dispatchers.IO) {
        if (!ID.matches(skillId)) {
            return@withContext Result.failure(IllegalArgumentException("Invalid skill id '$skillId': use a-z, 0-9, '-' and '_'."))
        }
        val lines = content.lines()
        val end = lines.drop(1).indexOfFirst { it.trim() == "---" }
        val front = if (lines.firstOrNull()?.trim() == "---" && end >= 0) lines.subList(1, end + 1) else null
        if (front == null || listOf("name:", "description:").any { key -> front.none { it.trim().startsWith(key) } }) {
            return@withContext Result.failure(IllegalArgumentException("SKILL.md must open with front matter holding name and description."))
        }
        runCatching {
            File(userSkillsDir, skillId).apply { mkdirs() }.resolve("SKILL.md").apply { writeText(content) }
        }
    }

    private companion object {
        val ID = Regex("[a-z0-9][a-z0-9_-]{0,63}")
    }
}
