/*
 * Draws a button label: kind 0 shows "Update" or "Create", and any other kind shows "Active
 * Default" or "Use This Model", with isUpdate choosing between the two.
 */
package app.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of a TextButton (kind 0) or of a Button (other kinds).
 */
class ActionButtonContent(
    val isUpdate: Boolean,
    val kind: Int,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        when (kind) {
            0 -> {
                // TextButton content
                    Text(
                        if (isUpdate) "Update" else "Create",
                    )
            }

            else -> {
                // Button content
                    Text(
                        if (isUpdate) "Active Default" else "Use This Model",
                    )
            }
        }
    }
}
