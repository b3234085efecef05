/*
 * Shows one requirement card with a title, a description and an action button that calls onAction.
 */
package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ProviderCardContent(title: String, description: String, selected: Boolean, actionLabel: String, onAction: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = title)
            Text(text = description)
            // Once the requirement is met (selected is true), the button is disabled, so a granted
            // setting is not reopened from here.
            Button(onClick = onAction, enabled = !selected) {
                Text(text = actionLabel)
            }
        }
    }
}
