/*
 * Draws one row of a lazy list and chooses its layout by kind. Kind 0 treats the entry as a String
 * and passes it, with a remembered click, to an AssistChip. Any other kind treats the entry as a
 * SlashCommand and draws its name above a one-line description in a full-width clickable column.
 * The click wrapper always carries the entry itself, so the callback learns which item was tapped.
 */
package app.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import o1.k
import o1.l
import o1.q

internal class ListItemContent(
    private val items: List<Any>,
    private val onClick: (Any) -> Unit,
    private val kind: Int,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val s = items[index] as String
                // Keyed on both the callback and the entry, so a row slot that now shows a
                // different entry gets a click bound to that entry rather than the old one.
                val click = remember(onClick, s) { ItemClick(7, onClick, s) }
                AssistChip(onClick = click, label = { Text(s) })
            }

            else -> {
                // The entry must be a SlashCommand here, or the cast throws.
                val command = items[index] as SlashCommand
                val click = remember(onClick, command) { ItemClick(8, onClick, command) }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { click() }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        text = command.name,
                        color = MaterialTheme.colorScheme.q,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.k,
                    )
                    Text(
                        text = command.description,
                        color = MaterialTheme.colorScheme.q.copy(alpha = 0.6f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.l,
                    )
                }
            }
        }
    }
}
