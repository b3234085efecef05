/*
 * Builds composable content lambdas that read a boolean State when they run, so the list item or
 * button row recomposes and swaps its content when the flag flips.
 */
package app.chat2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item showing the thinking indicator while the flag is set, else the typing indicator. */
fun indicatorItemContent(isThinking: State<Boolean>): @Composable LazyItemScope.() -> Unit = {
    if (isThinking.value) {
        // Both indicators get null as their only argument.
        ThinkingIndicator(null)
    } else {
        TypingIndicator(null)
    }
}

/** Button content: a spinner while pulling, else a download icon and the "Pull" label. */
fun pullButtonContent(isManifestPulling: State<Boolean>): @Composable RowScope.() -> Unit = {
    val modifier = Modifier
    if (isManifestPulling.value) {
        // The spinner takes the same 16 dp size as the icon it replaces, and its thinner 2 dp
        // stroke keeps it readable at that size.
        CircularProgressIndicator(
            modifier = modifier.size(16.dp),
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            Icons.Filled.CloudDownload,
            contentDescription = null,
            modifier = modifier.size(16.dp)
        )
        // The 4 dp gap spaces the icon from the label; both sit in the RowScope that the returned
        // lambda is typed for.
        Spacer(modifier.width(4.dp))
        Text(text = "Pull")
    }
}
