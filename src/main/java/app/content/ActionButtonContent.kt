package app.content

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.ButtonLambda

/** A dialog's dismiss button (kind 4: "Cancel") running [onDismiss]. */
class ActionButtonContent(val onDismiss: () -> Unit, val kind: Int, unused: Byte) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = onDismiss) { ButtonLambda(0)(this) }
    }
}
