/*
 * Installs the pending skill that ImportAction confirmed: reads the fetched SKILL.md text from the
 * pending path, installs it under [id] through the SkillInstaller unless its scan blocks it,
 * enables it and shows the installed dialog; a failure shows the error dialog. The pending skill is cleared either way.
 */
package app.skills

import java.io.File
import kotlinx.coroutines.CoroutineScope

class ImportSkillCoroutine(
    val viewModel: SkillsViewModel,
    val id: String,
    val name: String,
    val completion: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = viewModel.pendingSkillPath
        // A skill its scan blocks is not installed.
        val result = runCatching { File(path!!).readText() }.mapCatching { content ->
            val verdict = viewModel.skillInstaller.scan(content).getOrThrow()
            check(verdict.safe) { "Blocked: " + verdict.blockedReasons.joinToString("; ") }
            viewModel.skillInstaller.install(id, content).getOrThrow()
        }
        viewModel.pendingSkillName = null
        viewModel.pendingSkillPath = null
        viewModel.screenState.value = result.fold(
            onSuccess = {
                viewModel.skillsManager.enable(id)
                viewModel.lastUpdated.value = System.currentTimeMillis()
                InstalledState(id)
            },
            onFailure = { ErrorState("Could not install '$name': ${it.message}") },
        )
    }
}
