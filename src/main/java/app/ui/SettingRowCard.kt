/*
 * Draws one full-width settings row: a leading status icon, a text column that takes the remaining
 * width, and an optional trailing text button. The icon is chosen by checking selected first and
 * enabled second. The same selected flag also hides the button, so an already chosen row offers no
 * action.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Card row with a status icon, a title and description, and an optional action button
 * that is shown only while the row is not [selected].
 */
class SettingRowCard(
    private val selected: Boolean,
    private val enabled: Boolean,
    private val actionKey: String?,
    private val onClick: (() -> Unit)?,
    private val title: String,
    private val description: String
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            Modifier.fillMaxWidth().padding(14.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selected takes priority over enabled: a selected row shows a primary check, an
            // unselected enabled row shows a tertiary info icon, and a row that is neither shows
            // an error icon in the error color.
            val icon = if (selected) Icons.Filled.CheckCircle else if (enabled) Icons.Outlined.Info else Icons.Filled.Error
            val tint = if (selected) {
                MaterialTheme.colorScheme.primary
            } else if (enabled) {
                MaterialTheme.colorScheme.tertiary
            } else {
                MaterialTheme.colorScheme.error
            }
            // The null content description marks the icon as decorative, so accessibility services
            // rely on the title and description text instead.
            Icon(icon, null, Modifier.size(24.dp), tint = tint)
            Spacer(Modifier.width(12.dp))
            // The weight gives the text column all width left after the icon, spacer and button,
            // so a long description wraps instead of pushing the button out of the row.
            Column(Modifier.weight(1f).padding(end = 8.dp)) {
                Text(
                    title,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The button appears only for an unselected row that has both a label and a handler;
            // if either is null the button is left out, and enabled has no effect on it.
            if (!selected && actionKey != null && onClick != null) {
                TextButton(onClick = onClick) {
                    Text(actionKey)
                }
            }
        }
    }
}
