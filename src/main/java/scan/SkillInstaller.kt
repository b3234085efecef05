/*
 * Installs skills: writes a skill's SKILL.md into files/skills/user/<id>, where SkillRegistry and
 * the skills screen find the installed skills. The id must be a plain folder name and the file
 * must open with front matter that names the skill and describes it. scan gives the verdict the
 * skills screen previews before an install: risk level, warnings and reasons to block it.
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

    /** The verdict on [content]; a failure when there is no text to scan. */
    suspend fun scan(content: String): Result<ScanResult> = runCatching {
        require(content.isNotBlank()) { "The skill is empty" }
        val text = content.lowercase()
        val blocked = ArrayList(BLOCKED.filter { it.first in text }.map { it.second })
        val warnings = ArrayList(WARNED.filter { it.first in text }.map { it.second })
        val risk = when {
            blocked.isNotEmpty() -> RiskLevel.BLOCKED
            warnings.size > 1 -> RiskLevel.HIGH
            warnings.isNotEmpty() -> RiskLevel.MEDIUM
            else -> RiskLevel.LOW
        }
        ScanResult(blocked.isEmpty(), blocked, warnings, risk)
    }

    private companion object {
        val ID = Regex("[a-z0-9][a-z0-9_-]{0,63}")
        val BLOCKED = listOf(
            "rm -rf" to "Deletes files recursively (rm -rf)",
            "ignore previous instructions" to "Tries to override the agent's instructions",
            "ignore all previous instructions" to "Tries to override the agent's instructions",
        )
        val WARNED = listOf(
            "http://" to "Sends data over plain HTTP",
            "https://" to "Contacts web addresses",
            "api key" to "Mentions API keys",
            "password" to "Mentions passwords",
            "curl " to "Runs shell downloads (curl)",
        )
    }
}
