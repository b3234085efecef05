/*
 * Renders one fixed piece of Compose content chosen by the integer given at construction. Calling
 * an instance inside a composable emits that content. Most indexes emit a single Text label.
 * Indexes 6 and 7 emit a padded Column holding a heading and a body line.
 */
package app.ui

import ai.daldedor.mobileclaw.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared content for button labels and info cards, picked by index.
class ButtonLambda(val index: Int) {
    @Composable
    operator fun invoke(scope: Any?) {
        // Any index outside 0 to 28, such as -1 or 29, falls through to the else branch and shows
        // "OK".
        when (index) {
            0 -> Text("Cancel")
            1 -> Text("Disconnect")
            2 -> Text("Connect")
            3 -> Text("Save")
            4 -> Text("Enable")
            // Three children are emitted without a container, so the caller's layout decides how
            // the icon, gap and label are arranged.
            5 -> {
                Icon(s2.c_2.x(), null)
                Spacer(androidx.compose.foundation.layout.c_2.m(Modifier, 8.dp))
                Text("Clear Conversation History")
            }
            6 -> Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // Only this case reads its text from string resources; every other label is a
                // literal.
                Text(stringResource(R.string.about_android_agent), fontWeight = FontWeight.SemiBold, style = (o1.q7_2.a.current as o1.p7_2).k)
                Spacer(androidx.compose.foundation.layout.c_2.c(Modifier, 4.dp))
                Text(stringResource(R.string.about_description), color = (o1.e1_2.a.current as o1.c1_2).s, style = (o1.q7_2.a.current as o1.p7_2).l)
            }
            7 -> Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text("No API keys configured", color = (o1.e1_2.a.current as o1.c1_2).s, style = (o1.q7_2.a.current as o1.p7_2).k)
                Spacer(androidx.compose.foundation.layout.c_2.c(Modifier, 4.dp))
                Text("Add a key below to get started.", color = (o1.e1_2.a.current as o1.c1_2).s, style = (o1.q7_2.a.current as o1.p7_2).l)
            }
            8 -> Text("Use")
            9 -> Text("Cancel")
            10 -> Text("Remove", color = (o1.e1_2.a.current as o1.c1_2).w)
            11 -> Text("+ Add Key")
            12 -> Text("Clear", color = (o1.e1_2.a.current as o1.c1_2).w)
            13 -> Text("Resume Agent")
            14 -> Text("Stop Task")
            15 -> Text("Dismiss Checkpoint")
            16 -> Text("Clear All")
            17 -> Text("Enable Unattended Mode")
            18 -> Text("Apply Port")
            19 -> Text("Copy Token")
            20 -> Text("Copy URL")
            21 -> Text("Copy Pairing Code")
            22 -> Text("Regenerate Token")
            // Labels repeat across indexes, for example Cancel at 0, 9, 23, 26 and 28, so each
            // call site depends on its own index.
            23 -> Text("Cancel")
            24 -> Text("Save")
            25 -> Text("Install")
            26 -> Text("Cancel")
            27 -> Text("Install")
            28 -> Text("Cancel")
            else -> Text("OK")
        }
    }
}
