/*
 * Lays out one settings row with a bold title over a small subtitle on the left and a switch on
 * the right. The switch shows only what checked holds and reports each toggle through
 * onCheckedChange, so the caller must update checked for it to move.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** A setting's title and subtitle beside its on/off switch. */
@Composable
fun SettingSwitchRow(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the switch leaves, so a long subtitle
        // wraps instead of pushing the switch off the row.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
