/*
 * Draws the accessibility service card body as a padded, full-width row holding a weighted text
 * column and a trailing element. The enabled flag chooses three things: the status wording, its
 * colour (primary when enabled, error when not), and whether the trailing element is a
 * settings button or a check icon. The button's click handler is a ContextAction built from
 * context, and it is kept across recompositions until context changes.
 */
package app.ui

import actions.ContextAction
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Content of the accessibility service card: status text and either a settings button or a check icon.
class AccessibilityCard(
    context: Context,
    enabled: Boolean,
) : c8.o_2<Any?, Any?, Any?, Any?> {
    /**
     * Read once per call. Its three choices therefore always agree with each other within a single
     * drawing.
     */
    @JvmField val enabled: Boolean = enabled
    /**
     * This is read only on the disabled path, to build the button's ContextAction.
     */
    @JvmField val context: Context = context

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val body: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composerArg as Composer, changedArg as Int)
        return Unit
    }

    @Composable
    fun Content() {
        // The row fills the width with 16f of padding and centres its children vertically.
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1.0 with fill true gives the text column whatever width remains after the
            // button or icon.
            Column(Modifier.weight(1f)) {
                // The title uses the bodyMedium style and a semi-bold weight, which differs from the
                // appearance card's titles.
                Text("Accessibility Service", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                val enabled = this@AccessibilityCard.enabled
                val statusText =
                    if (enabled) {
                        "Enabled — MobileClaw can control your device"
                    } else {
                        "Disabled — required for UI automation"
                    }
                val statusColor = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
                Text(statusText, color = statusColor, style = MaterialTheme.typography.bodySmall)
            }
            val modifier = d2.n_2.a
            // On the disabled path, a 12f spacer comes before the button so that it sits apart
            // from the text.
            if (!enabled) {
                Spacer(androidx.compose.foundation.layout.c_2.m(modifier, 12f))
                val context = this@AccessibilityCard.context
                // The ContextAction (kind 10) is kept across recompositions until context changes.
                val onClick = remember(context) { ContextAction(context, 10) }
                // The button content is the fixed
                // SettingsComposableSingletons.accessibilityButtonContent, so only the click
                // handler varies between calls.
                Button(onClick = onClick, content = SettingsComposableSingletons.accessibilityButtonContent)
            } else {
                // The 24f check icon has the same primary tint as the enabled status text.
                val checkIcon = j8.f0_2.E()
                Icon(checkIcon, "Enabled", androidx.compose.foundation.layout.c_2.i(modifier, 24f), tint = MaterialTheme.colorScheme.primary)
            }
        }
    }
}
