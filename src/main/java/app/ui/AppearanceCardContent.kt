/*
 * Builds the body of an appearance settings card, and the kind field picks which layout is drawn.
 * Kind 0 draws a padded column with a title, a chip row made by OptionChipsContent kind 2 over
 * themeToggleState, an accent label, and a second chip row made by OptionChipsContent kind 3 over
 * previewBitmapState. Any other kind draws a column. Inside it is a row with title, description
 * and a switch bound to themeToggleState, followed by a preview image whenever previewBitmapState
 * holds a Bitmap.
 */
package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Card bodies of the appearance settings: kind 0 is the theme/accent card, any other kind the background window card.
class AppearanceCardContent(
    viewModel: ClientSession,
    themeToggleState: r1.c2_2<*>,
    previewBitmapState: r1.c2_2<*>,
    @JvmField val kind: Int,
) : c8.o_2<Any?, Any?, Any?, Any?> {
    /**
     * Both kinds use this. Kind 0 gives it to the two OptionChipsContent rows. The other kind
     * gives it to ViewModelSwitchHandler and also passes it to composer.h, which decides whether
     * that handler is rebuilt.
     */
    @JvmField val viewModel: ClientSession = viewModel
    /**
     * In kind 0 this goes unchanged to the first chip row. In the other kind its value is cast to
     * Boolean for the switch's checked state, so there it must hold a Boolean.
     */
    @JvmField val themeToggleState: r1.c2_2<*> = themeToggleState
    /**
     * In kind 0 this only feeds the second chip row and is never read as an image. In the other
     * kind its value is cast to a nullable Bitmap, so any other type fails the cast there.
     */
    @JvmField val previewBitmapState: r1.c2_2<*> = previewBitmapState

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val body: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composerArg as Composer, changedArg as Int)
        return Unit
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Content() {
        val modifier = d2.n_2.a
        when (kind) {
            0 -> {
                // The base modifier gets 16f of padding, and the column spaces its children by
                // 10f.
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The title uses the titleSmall style and a bold weight.
                    Text("Appearance & Theme", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    // This chip row spaces items by 8f, and its content is OptionChipsContent kind 2.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OptionChipsContent(viewModel, themeToggleState, 2).invoke()
                    }
                    Text("Accent Color", style = MaterialTheme.typography.labelMedium)
                    // This row also spaces its lines by 6f, so it differs from the first row only
                    // in that spacing and in OptionChipsContent kind 3.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        OptionChipsContent(viewModel, previewBitmapState, 3).invoke()
                    }
                }
            }
            else -> {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Row: title and description on the left, switch on the right
                    val fillMaxWidth = Modifier.fillMaxWidth()
                    Row(fillMaxWidth, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        // Weight 1.0 with fill true lets the text column take the row width left after
                        // the switch. The 12f passed as the end padding keeps the text apart
                        // from it.
                        Column(Modifier.weight(1f).padding(end = 12.dp)) {
                            Text("Hidden Background Window", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                            // The description is coloured onSurfaceVariant and uses bodySmall.
                            Text(
                                "Creates an isolated off-screen virtual display with a live preview thumbnail so background tasks stay out of your way. Keep OFF on 4 GB phones to save RAM.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        val enabled = themeToggleState.value as Boolean
                        // The ViewModelSwitchHandler is kept until the view model changes, so
                        // recomposing does not build a new lambda.
                        val onCheckedChange = remember(viewModel) { ViewModelSwitchHandler(viewModel, 0) }
                        Switch(checked = enabled, onCheckedChange = { onCheckedChange(it) })
                    }
                    // Live thumbnail, only while a preview frame exists
                    val bitmap = previewBitmapState.value as Bitmap?
                    if (bitmap != null) {
                        Text("Live Background Window Preview", style = MaterialTheme.typography.labelSmall)
                        // The Bitmap is drawn full width at a height of 220f, with a content
                        // description.
                        Image(bitmap.asImageBitmap(), "Background Window Preview", androidx.compose.foundation.layout.c_2.c(fillMaxWidth, 220f))
                    }
                }
            }
        }
    }
}
