/*
 * Column content that draws one line of text in the card's color with body typography, padded 12dp
 * horizontally and 4dp vertically.
 */
package app.skills

import app.ui.compose.Text
import app.ui.compose.TypographyLocal
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * color must be a packed Color value. toULong keeps its bits, so values with the high bit set stay
 * valid.
 */
internal class SkillCard(val text: String, val color: Long) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(content: ColumnScope, composer: Composer, changed: Int) {
        Text(
            text,
            Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            // The long already holds the packed color value
            Color(color.toULong()),
            null, null, null,
            TypographyLocal.getCurrent(composer, 6).body,
            composer, 48, 65528
        )
    }
}
