/*
 * Draws the scheduled-task screen: a list of schedule cards, an empty-state placeholder, and a
 * modal editor shown whenever the state's showCreateDialog flag is set. ScheduleScreen reads the
 * view model's state and wires every user action back to it, either through SaveScheduleAction and
 * ScheduleFieldUpdater instances picked by an integer mode or through inline lambdas. The
 * composables below it hold no schedule data of their own; each edit leaves as a callback, updates
 * uiState, and returns as a new state on the next recomposition. Cards can be removed either by
 * their delete button or by an end-to-start swipe.
 */
@file:JvmName("ScheduleComposables")

package app.schedule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Switch
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.flow.update

/**
 * The dialog is a pure view of state: text fields show state values and report changes upward, so
 * typing only appears once the caller's state update comes back. Its only local state is whether
 * the interval menu is open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleEditDialog(
    state: ScheduleUiState,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    onNameChange: (String) -> Unit,
    onPromptChange: (String) -> Unit,
    onIntervalChange: (IntervalType) -> Unit,
    onMinutesChange: (String) -> Unit,
) {
    // A non-null item means an existing schedule is being edited, which switches the title to Edit
    // Schedule and the confirm label to Save.
    val isEdit = state.item != null
    val title = if (isEdit) "Edit Schedule" else "New Schedule"
    // Save stays disabled while name or prompt is empty or whitespace only; the save action checks
    // the trimmed values again.
    val canSave = !state.name.isBlank() && !state.prompt.isBlank()
    // Remembered only while the dialog is in composition, so the menu starts closed each time the
    // dialog reopens.
    var expanded by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onSave, enabled = canSave) {
                Text(if (isEdit) "Save" else "Create")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = { Text(title) },
        text = {
            Column {
                OutlinedTextField(
                    value = state.name,
                    onValueChange = onNameChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Name") },
                    placeholder = { Text("Task name") },
                    singleLine = true,
                )
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = state.prompt,
                    onValueChange = onPromptChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Prompt") },
                    placeholder = { Text("Task prompt") },
                    maxLines = 4,
                )
                Spacer(Modifier.height(12.dp))
                ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                ) {
                    // Read-only anchor showing the selected enum constant's name, e.g. DAILY;
                    // typing is blocked, so the value changes only through the menu, and
                    // menuAnchor positions the popup against this field.
                    OutlinedTextField(
                        value = state.interval.name,
                        onValueChange = {},
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        readOnly = true,
                        label = { Text("Interval") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                    )
                    ExposedDropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                    ) {
                        // One entry per IntervalType constant in declaration order; picking one
                        // reports it upward and closes the menu in the same click.
                        IntervalType.values().forEach { type ->
                            DropdownMenuItem(
                                text = { Text(type.name) },
                                onClick = {
                                    onIntervalChange(type)
                                    expanded = false
                                },
                            )
                        }
                    }
                }
                // The minutes field appears only for CUSTOM; for other types intervalMinutes stays
                // in the state, but saving uses the type's own minutes.
                if (state.interval == IntervalType.CUSTOM) {
                    Spacer(Modifier.height(12.dp))
                    // Non-digits are dropped before reporting, so typing 1a5 yields 15; the field
                    // can still become empty, which saving turns into 60 minutes.
                    OutlinedTextField(
                        value = state.intervalMinutes,
                        onValueChange = { onMinutesChange(it.filter(Char::isDigit)) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Interval (minutes)") },
                        singleLine = true,
                    )
                }
            }
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleScreen(viewModel: ScheduleViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on each new value from viewModel.state, while the
    // handlers below write to viewModel.uiState.
    val state by viewModel.state.collectAsState()
    // The add button runs SaveScheduleAction mode 0, which clears the editor fields and opens it
    // in create mode.
    Scaffold(
        topBar = { TopAppBar(title = { Text("Scheduled Tasks") }) },
        floatingActionButton = {
            FloatingActionButton(onClick = SaveScheduleAction(viewModel, 0)) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
    ) { padding ->
        val uiState = state
        // With no items the placeholder replaces the list; the dialog check further down sits
        // outside this branch, so the first schedule can still be created.
        if (uiState.items.isEmpty()) {
            EmptyScheduleState(Modifier.padding(padding))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each row is ScheduleListContent's schedule row: tapping edits, the delete button
                // and a completed swipe remove the schedule, the switch pauses or resumes it.
                items(uiState.items.size) { ScheduleListContent(uiState.items, viewModel, 0)(this, it) }
            }
        }
        if (uiState.showCreateDialog) {
            // Mode 1 dismisses and mode 2 saves; updater indices 0 to 3 map to name, prompt,
            // interval and minutes. Each updater is typed (Any?) -> Unit and casts its input, so
            // index 2 must stay with the IntervalType callback.
            ScheduleEditDialog(
                state = uiState,
                onDismiss = SaveScheduleAction(viewModel, 1),
                onSave = SaveScheduleAction(viewModel, 2),
                onNameChange = ScheduleFieldUpdater(viewModel, 0),
                onPromptChange = ScheduleFieldUpdater(viewModel, 1),
                onIntervalChange = ScheduleFieldUpdater(viewModel, 2),
                onMinutesChange = ScheduleFieldUpdater(viewModel, 3),
            )
        }
    }
}

@Composable
fun EmptyScheduleState(modifier: Modifier) {
    // The caller's modifier carries the Scaffold padding, and the content is centered in the whole
    // remaining area.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon and the hint line use onSurfaceVariant at 50% and 70% alpha, so they read
            // fainter than the full-strength title.
            Icon(
                imageVector = Icons.Default.Schedule,
                contentDescription = null,
                modifier = Modifier.padding(bottom = 16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            )
            Text(
                "No scheduled tasks",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "Tap + to create a recurring task",
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Tapping anywhere on the card runs onClick, while the delete button passes this same item to
 * onRemove.
 */
@Composable
fun ScheduleCard(item: ScheduleItem, onClick: () -> Unit, onRemove: (ScheduleItem) -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the name all the width the delete button leaves, keeping the button
            // at the row's end.
            Text(
                text = item.name,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            IconButton(onClick = { onRemove(item) }) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeableScheduleCard(
    item: ScheduleItem,
    onClick: () -> Unit,
    onRemove: (ScheduleItem) -> Unit,
    onDismissed: () -> Unit,
) {
    // Only an end-to-start swipe is accepted: onDismissed runs inside the confirm check, before
    // the box settles, and returning false for any other target keeps the card in place.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            if (value == SwipeToDismissBoxValue.EndToStart) {
                onDismissed()
                true
            } else {
                false
            }
        },
    )
    // The red delete icon behind the card is drawn only while the drag heads end-to-start, and the
    // opposite swipe is switched off entirely.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            if (dismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                Box(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    Icon(
                        Icons.Default.Delete,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                    )
                }
            }
        },
        enableDismissFromStartToEnd = false,
    ) {
        // The swipe wraps the ordinary card, so tapping and the delete button keep working
        // alongside the gesture.
        ScheduleCard(item, onClick, onRemove)
    }
}

/**
 * One schedule row: the card (a tap edits it, its delete button or an end-to-start swipe deletes
 * it) and a switch that pauses or resumes the schedule.
 */
@Composable
fun editSection(item: ScheduleItemUi, onEdit: () -> Unit, onToggleEnabled: (Boolean) -> Unit, onDelete: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { SwipeableScheduleCard(item, onEdit, { onDelete() }, onDelete) }
        Switch(item.enabled, onToggleEnabled, Modifier.padding(start = 8.dp).semantics { contentDescription = "Enable ${item.name}" })
    }
}
