/*
 * Column content that draws one line of text in the card's color with body typography, padded 12dp
 * horizontally and 4dp vertically.
 */
package app.skills

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * color must be a packed Color value. toULong keeps its bits, so values with the high bit set stay
 * valid.
 */
internal class SkillCard(val text: String, val color: Long) {
    @Composable
    operator fun invoke(content: ColumnScope) {
        Text(
            text,
            Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            // The long already holds the packed color value
            Color(color.toULong()),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
