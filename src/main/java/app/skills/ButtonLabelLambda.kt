/*
 * Label for a button row: mode 0 shows OK, and every other mode shows the back-to-permissions
 * label.
 */
package app.skills

import app.ui.compose.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

internal class ButtonLabelLambda(val mode: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(Button: RowScope, composer: Composer, changed: Int) {
        when (mode) {
            0 -> Text(text = "OK")
            else -> Text(text = "\u2190 Back to Permissions")
        }
    }
}
