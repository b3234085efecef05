/*
 * Draws an overflow icon button whose dropdown visibility lives in the caller-owned expandedState.
 * Each menu item first sets that flag back to false and then does its own action: calling
 * onDismiss, setting selectedSkills to true, or showing a toast.
 */
package app.skills

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Top bar actions of the skills screen: an overflow button that opens a dropdown menu.
@Composable
fun RowScope.SkillsMenuContent(
    expandedState: MutableState<Boolean>,
    onDismiss: () -> Unit,
    context: Context,
    selectedSkills: MutableState<Boolean>
) {
    Box {
        // The button only opens the menu; closing happens through onDismissRequest or an item
        // click.
        IconButton(onClick = { expandedState.value = true }) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
        // Visibility is read from expandedState on every recomposition, and tapping outside or
        // pressing back sets it to false.
        DropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = { expandedState.value = false }
        ) {
            DropdownMenuItem(
                text = { Text("Install skill") },
                onClick = {
                    expandedState.value = false
                    onDismiss()
                }
            )
            DropdownMenuItem(
                text = { Text("Add skill") },
                onClick = {
                    expandedState.value = false
                    selectedSkills.value = true
                }
            )
            DropdownMenuItem(
                text = { Text("Show skills folder") },
                onClick = {
                    expandedState.value = false
                    Toast.makeText(context, context.filesDir.resolve("skills/user").path, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }
}
