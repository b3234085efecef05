/*
 * Supplies the button content of the installed and error dialogs: the stored kind picks the
 * branch. It remembers an ImportAction for the view model and draws a button with a shared label
 * slot from ScreenComponents.
 */
package app.skills

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Confirm button of the installed ({@code kind} 0) and error dialogs.
 */
class ContentLambda(val viewModel: SkillsViewModel, val kind: Int) {
    @Composable
    operator fun invoke() {
        val skillsViewModel = this.viewModel
        when (kind) {
            0 -> {
                    // The action is rebuilt when the view model changes; it is kind 4 here and
                    // kind 5 in the error branch.
                    val action = remember(skillsViewModel) { ImportAction(skillsViewModel, 4) }
                    Button(action) { ScreenComponents.installedButtonLabel() }
            }
            else -> {
                    val action2 = remember(skillsViewModel) { ImportAction(skillsViewModel, 5) }
                    Button(action2) { ButtonLabelLambda(0)(this) }
            }
        }
    }
}
