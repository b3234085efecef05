/*
 * Holds prebuilt composable lambdas for fixed labels, icons, placeholders, dialog texts and
 * progress rows, plus two fold functions over coroutine contexts. Each lambda is a val on a
 * singleton object, so it is created once and the same instance is handed to every caller and
 * every recomposition. The composables take no parameters and read only the theme, so their output
 * depends only on the current MaterialTheme. The suppression lets the file name CombinedContext,
 * which the standard library does not expose publicly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Callers pass these values as slot content, such as labels, icons, titles and placeholders,
 * without building new lambda instances.
 */
internal object ComposableLambdaSwitch {

    val myAndroidPhoneLabel: @Composable () -> Unit = {
        Text("My Android Phone")
    }

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
    }

    /**
     * Passing a null content description marks the icon as decorative, so accessibility services
     * skip it.
     */
    val trailingIcon: @Composable () -> Unit = {
        Icon(a.a_2.q(), null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    val modelIdLabel: @Composable () -> Unit = {
        Text("Model ID")
    }

    val keyIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Key,
            null,
            Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * This icon has a spoken description, unlike keyIcon. Its error color is drawn at 70% opacity
     * so it reads as a muted warning.
     */
    val removeKeyIcon: @Composable () -> Unit = {
        Icon(
            s2.c_2.x(),
            "Remove key",
            Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f)
        )
    }

    val modelLabel: @Composable () -> Unit = {
        Text("Model")
    }

    /**
     * The 12dp leading spacer indents the row. The 16dp icon and the 8dp gap then come before the
     * primary-colored text.
     */
    val customModelIdRow: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(12.dp))
            Icon(
                ab.a_2.s(),
                null,
                Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(8.dp))
            // The escape is a single ellipsis character, not three dots.
            Text("Enter custom model ID\u2026", color = MaterialTheme.colorScheme.primary)
        }
    }

    val portLabel: @Composable () -> Unit = {
        Text("Port")
    }

    val trustedWorkerDialogTitle: @Composable () -> Unit = {
        Text("Enable Trusted Worker Mode?")
    }

    /**
     * The \n\n puts a blank line between the two paragraphs of the dialog body.
     */
    val trustedWorkerDialogText: @Composable () -> Unit = {
        Text("Trusted Worker Mode lets on-device models execute UI automation, screen capture, file, and HTTP tools unattended without asking for confirmation each time.\n\nOnly enable this on dedicated test or relay devices.")
    }

    val escalationModelIdLabel: @Composable () -> Unit = {
        Text("Escalation Model ID")
    }

    val escalationModelIdPlaceholder: @Composable () -> Unit = {
        Text("e.g. anthropic/claude-sonnet-4-6")
    }

    val tokenPlaceholder: @Composable () -> Unit = {
        Text("Paste token here", maxLines = 1)
    }

    // Joins the elements of a combined coroutine context for its string form.
    val contextToStringFold: (String, CoroutineContext.Element) -> String = { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    }

    // Adds an element to a coroutine context, keeping the interceptor last.
    val contextPlusFold: (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { acc, element ->
        val removed = acc.minusKey(element.key)
        if (removed === EmptyCoroutineContext) {
            // Removing the element's key first makes a duplicate key replace the old entry. If
            // nothing else remains, the element becomes the whole context.
            element
        } else {
            // An existing interceptor is taken out and appended again, so it always ends up as the
            // rightmost entry.
            val interceptor = removed[ContinuationInterceptor]
            if (interceptor == null) {
                // With no interceptor present, the element is simply appended to the right.
                CombinedContext(removed, element)
            } else {
                // Example: acc (Job, Dispatcher) plus Name. removed is (Job, Dispatcher),
                // interceptor is Dispatcher and left is Job, so the result is ((Job, Name),
                // Dispatcher).
                val left = removed.minusKey(ContinuationInterceptor)
                if (left === EmptyCoroutineContext) {
                    // If only the interceptor remained, the result is the pair (element,
                    // interceptor).
                    CombinedContext(element, interceptor)
                } else {
                    CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }
    }

    val createWithAiLabel: @Composable () -> Unit = {
        Text("Create with AI")
    }

    val installFromUrlLabel: @Composable () -> Unit = {
        Text("Install from URL")
    }

    val browseClawHubLabel: @Composable () -> Unit = {
        Text("Browse ClawHub")
    }

    val reviewSkillTitle: @Composable () -> Unit = {
        Text("Review Skill")
    }

    val searchSkillsPlaceholder: @Composable () -> Unit = {
        Text("Search skills...")
    }

    val searchIcon: @Composable () -> Unit = {
        Icon(a.a_2.s(), "Search")
    }

    val installSkillFromUrlTitle: @Composable () -> Unit = {
        Text("Install Skill from URL")
    }

    /**
     * spacedBy(16dp) puts a fixed gap between the 24dp spinner and its message, and both are
     * centered vertically.
     */
    val securityScanProgress: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(Modifier.size(24.dp))
            Text("Running security scan...")
        }
    }

    val skillUrlLabel: @Composable () -> Unit = {
        Text("Skill URL")
    }

    /**
     * The dots in the path are literal placeholder text, not a pattern.
     */
    val skillUrlPlaceholder: @Composable () -> Unit = {
        Text("https://clawhub.com/skills/.../SKILL.md")
    }

    /**
     * Renders nothing. It can fill a slot that needs a composable where no content should appear.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    val downloadingLabel: @Composable () -> Unit = {
        Text("Downloading...")
    }

    /**
     * Same layout as securityScanProgress, with a different message.
     */
    val fetchingSkillContentProgress: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(Modifier.size(24.dp))
            Text("Fetching skill content...")
        }
    }
}
