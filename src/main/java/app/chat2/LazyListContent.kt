/*
 * Builds lazy-list content from a list of entries in one of two layouts, chosen by kind. Kind 0
 * emits every entry as one flat run of string rows. Any other kind groups slash-command entries by
 * category, and each group goes under a sticky header. Row drawing goes to ListItemContent with
 * the same split (0 or 1) and the click callback unchanged, so the casts made here and there must
 * agree.
 */
package app.chat2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class LazyListContent(
    private val items: List<Any>,
    private val itemContent: (Any) -> Unit,
    private val kind: Int,
) : Function1<LazyListScope, Unit> {

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                scope.items(
                    count = items.size,
                    key = null,
                    contentType = ContentType(2, items),
                    itemContent = ListItemContent(items, itemContent, 0)::invoke,
                )
            }

            else -> {
                // Group the entries by category, keeping first-seen order; each group gets a header
                val map = LinkedHashMap<String, MutableList<Any>>()
                for (item in items) {
                    // Every entry must be a SlashCommand in this branch, or the cast throws;
                    // LinkedHashMap keeps categories in first-seen order.
                    val key = (item as SlashCommand).category
                    var list = map[key]
                    if (list == null) {
                        list = ArrayList()
                        map[key] = list
                    }
                    list.add(item)
                }
                // Entries with categories A, B, A give header A with entries 1 and 3, then header
                // B with entry 2.
                for ((key, value) in map) {
                    // The header is TextBlockRenderer's variant 0 (a bold primary label), whose explicit-Composer class stays out of the build.
                    scope.stickyHeader {
                        Text(key, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
                    }
                    scope.items(
                        count = value.size,
                        key = null,
                        contentType = ContentType(4, value),
                        itemContent = ListItemContent(value, itemContent, 1)::invoke,
                    )
                }
            }
        }
    }
}
