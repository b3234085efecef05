/*
 * Click handler for the pending skill import. Mode 2 confirms it, and any other mode discards it
 * through clearPendingSkill.
 */
package app.skills

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.regex.Pattern

class ImportAction(val viewModel: SkillsViewModel, val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            2 -> {
                val name = viewModel.pendingSkillName
                val path = viewModel.pendingSkillPath
                // Nothing happens unless both a pending name and a pending path are set.
                if (name != null && path != null) {
                    // Derive a file-safe skill id from the last path segment
                    val rawName = path.substringAfterLast('/')
                    // Example: path "a/My Skill.md" gives rawName "My Skill.md", which becomes
                    // baseName "my skill" and then id "my-skill".
                    val baseName = rawName.substringAfterLast('/', rawName).removeSuffix(".md").lowercase(Locale.ROOT)

                    val sanitize = Pattern.compile("[^a-z0-9_-]")

                    // Each disallowed character becomes one hyphen, so the id only ends up blank
                    // when baseName is empty, as with "a/.md".
                    val idPart = sanitize.matcher(baseName).replaceAll("-")

                    val safe = if (idPart.isBlank()) "imported-skill-${System.currentTimeMillis()}" else idPart

                    // Set installing state
                    viewModel.screenState.value = InstallingState(safe)

                    // The state is switched to Installing before the coroutine launches, so the UI
                    // shows progress at once. The coroutine receives the derived id and the
                    // pending name.
                    viewModel.viewModelScope.launch(block = ImportSkillCoroutine(viewModel, safe, name, null, 10))
                }
            }
            else -> viewModel.clearPendingSkill()
        }
    }
}
