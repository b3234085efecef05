/*
 * Fetches a skill from the URL typed in the skills screen's install dialog, scans it and shows the
 * preview: Loading (set by the caller) → Scanning → Preview with the scan verdict, or Error when the
 * URL can't be read, the text is no skill, or the scan fails. The fetched text is kept in the cache
 * as <skill name>.md: that file is the pending skill that ImportAction installs.
 */
package loaders

import app.skills.ErrorState
import app.skills.PreviewState
import app.skills.ScanningState
import app.skills.SkillsViewModel
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SkillsLoader(
    val viewModel: SkillsViewModel,
    val url: String,
    val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.state
        val content = try {
            withContext(Dispatchers.IO) { URL(url).readText() }
        } catch (e: Exception) {
            state.value = ErrorState("Could not download $url: ${e.message ?: e.javaClass.simpleName}")
            return
        }
        val skill = viewModel.skillsManager.parse("imported", content)
        if (skill == null) {
            state.value = ErrorState("Not a skill: SKILL.md needs front matter with a name and a description")
            return
        }
        state.value = ScanningState(content)
        val verdict = viewModel.skillInstaller.scan(content).getOrElse {
            state.value = ErrorState("Security scan failed: ${it.message}")
            return
        }
        val file = withContext(Dispatchers.IO) {
            File(viewModel.skillsRepository.context.cacheDir, "skills").apply { mkdirs() }
                .resolve(skill.name.replace('/', '-') + ".md").apply { writeText(content) }
        }
        viewModel.pendingSkillName = skill.name
        viewModel.pendingSkillPath = file.path
        state.value = PreviewState(content, verdict)
    }
}
