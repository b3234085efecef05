/*
 * Label for a button row: mode 0 shows OK, and every other mode shows the back-to-permissions
 * label.
 */
package app.skills

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class ButtonLabelLambda(val mode: Int) {
    @Composable
    operator fun invoke(Button: RowScope) {
        when (mode) {
            0 -> Text(text = "OK")
            else -> Text(text = "\u2190 Back to Permissions")
        }
    }
}
