/*
 * The "skills_author" tool: lets the agent write a new skill (a name, a description and the
 * instructions it should follow), which SkillInstaller installs and the settings then enable.
 */
package app.crew.agent

import android.content.Context
import app.flow.SettingsRepository
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonElement
import scan.SkillInstaller

class SkillAuthorTool(
    val context: Context,
    private val settingsRepository: SettingsRepository,
    private val skillInstaller: SkillInstaller,
) : Tool {
    override val name = "skills_author"
    override val description = "Write a new skill: reusable instructions for a kind of task, installed and enabled at once. Action: 'create'."
    override val parameters = toolSchema(
        listOf("create"),
        "name" to "string: Short skill name, e.g. 'Daily Standup'.",
        "description" to "string: One sentence on when to use the skill.",
        "instructions" to "string: The steps and rules the agent follows with this skill (Markdown).",
        "tags" to "string: Optional comma-separated tags.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        if (action != "create") return ErrorResult("Unknown action: $action. Must be 'create'.")
        fun field(key: String) = params.text(key)?.trim()?.takeIf { it.isNotEmpty() }
        val skillName = field("name") ?: return ErrorResult("Missing required parameter: name")
        val summary = field("description") ?: return ErrorResult("Missing required parameter: description")
        val instructions = field("instructions") ?: return ErrorResult("Missing required parameter: instructions")
        val id = skillName.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9_-]+"), "-").trim('-').take(64)
            .ifEmpty { return ErrorResult("The name must hold a letter or a digit.") }
        val tags = field("tags")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val content = buildString {
            appendLine("---")
            appendLine("name: ${oneLine(skillName)}")
            appendLine("description: ${oneLine(summary)}")
            appendLine("version: 1.0")
            appendLine("author: MobileClaw agent")
            if (tags.isNotEmpty()) appendLine("tags: [${tags.joinToString(", ") { oneLine(it) }}]")
            appendLine("---")
            appendLine()
            appendLine(instructions)
        }
        val file = skillInstaller.install(id, content).getOrElse { return ErrorResult("Installing the skill failed: ${it.message}") }
        settingsRepository.setTags(settingsRepository.enabledSkills.first() + id)
        return SuccessResult("Skill '$skillName' installed as $id (${file.path}) and enabled.")
    }

    private fun oneLine(text: String) = text.replace(Regex("\\s+"), " ")
}
