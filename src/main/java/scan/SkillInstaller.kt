/*
 * Checks a skill's SKILL.md text before it is installed and installs it: scan gives the verdict the
 * skills screen previews (risk level, warnings, reasons to block), install writes the skill to
 * files/skills/user/<id>/SKILL.md, where the registry and the skills screen find installed skills.
 */
package scan

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkillInstaller(private val context: Context) {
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

    /** Writes [content] as skill [id] unless its scan blocks it; the file written. */
    suspend fun install(id: String, content: String): Result<File> = scan(content).mapCatching { verdict ->
        check(verdict.safe) { "Blocked: " + verdict.blockedReasons.joinToString("; ") }
        withContext(Dispatchers.IO) {
            File(context.filesDir, "skills/user/$id").apply { mkdirs() }.resolve("SKILL.md").apply { writeText(content) }
        }
    }

    private companion object {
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
