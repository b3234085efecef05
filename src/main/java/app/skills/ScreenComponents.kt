/*
 * Builds the skill install screen from Compose composables. showScreen obtains a SkillsViewModel
 * and reads its uiState and selectedSkillState. It keeps three remembered states,
 * two flags and the input text, and shows at most one dialog chosen by the ScreenState subtype
 * before laying out a scaffold with a top bar and a content slot. The smaller composables render
 * pieces of that screen and draw their fixed titles, labels and icons from the shared static
 * slots.
 */
package app.skills

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.schedule.ScheduleListContent
import app.ui.FlagResetAction
import kotlinx.coroutines.launch
import loaders.SkillsLoader
import scan.RiskLevel
import scan.ScanResult
import scan.Skill

/**
 * Composables of the skill install screen and the composable slots they share.
 */
object ScreenComponents {

    /**
     * Each slot is fixed content; being a single object, one instance per field is shared by
     * every call that passes it.
     */
    @JvmField val topBarTitle: @Composable () -> Unit = { Text("Install") }
    @JvmField val topBarIcon: @Composable () -> Unit = { Text("Cancel") }
    /**
     * inputDialogTitle is the title slot of the text input dialog that showScreen draws while its
     * first flag state is true.
     */
    @JvmField val inputDialogTitle: @Composable () -> Unit = { Text("Install Skill from URL") }
    @JvmField val inputDialogConfirmLabel: @Composable () -> Unit = { Text("Skill URL") }
    @JvmField val inputDialogDismissLabel: @Composable () -> Unit = { Text("https://clawhub.com/skills/.../SKILL.md") }
    /**
     * These slots feed the per-state dialogs in showScreen. Each dialog takes its button slot and
     * title slot from here, and loading and scanning also take a fixed text slot. Installing,
     * installed and error build their text from the state object instead.
     */
    @JvmField val loadingConfirmButton: @Composable () -> Unit = {}
    @JvmField val loadingTitle: @Composable () -> Unit = { Text("Downloading...") }
    @JvmField val loadingText: @Composable () -> Unit = { ProgressRow("Fetching skill content...") }
    /**
     * DialogContent indices 0 to 7 are spread over the scanning, installing, installed, error and
     * list-header slots, one index per slot.
     */
    @JvmField val scanningConfirmButton: @Composable () -> Unit = {}
    @JvmField val scanningTitle: @Composable () -> Unit = { Text(text = "Scanning...") }
    @JvmField val scanningText: @Composable () -> Unit = { ProgressRow("Running security scan...") }
    @JvmField val installingConfirmButton: @Composable () -> Unit = {}
    @JvmField val installingTitle: @Composable () -> Unit = { Text(text = "Installing...") }
    @JvmField val installedButtonLabel: @Composable () -> Unit = { Text("OK") }
    @JvmField val installedTitle: @Composable () -> Unit = { Text(text = "Installed") }
    @JvmField val errorTitle: @Composable () -> Unit = { Text(text = "Install Failed") }
    @JvmField val listHeaderTitle: @Composable () -> Unit = { Text(text = "Skills Library") }
    @JvmField val listHeaderSubtitle: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Add, contentDescription = "Add skill") }
    /**
     * previewTitle is the title of the dialog built by showActionCard; inputFieldLabel and
     * inputFieldPlaceholder are the label and placeholder slots of showInputField.
     */
    @JvmField val previewTitle: @Composable () -> Unit = { Text("Review Skill") }
    @JvmField val inputFieldLabel: @Composable () -> Unit = { Text("Search skills...") }
    @JvmField val inputFieldPlaceholder: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null) }
    // The names other screens use for three of these slots: the preview's button labels and the
    // top bar title.
    @JvmField val fieldSlot = topBarTitle
    @JvmField val helperSlot = topBarIcon
    @JvmField val retrySlot = listHeaderTitle

    @Composable
    private fun ProgressRow(text: String) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(24.dp))
            Text(text)
        }
    }

    /**
     * Renders a single padded line of text.
     *
     * @param text The text to render.
     */
    @JvmStatic
    @Composable
    fun showText(text: String) {
            // Style and colour come from the theme, so the text
            // follows whatever the theme provides where showText is called.
            Text(text, Modifier.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium)
    }

    /** The group header of the skills list: the same line as showText. */
    @JvmStatic
    @Composable
    fun textBlock(text: String) = showText(text)

    /**
     * Shows a dialog previewing a scanned skill with a confirm and a dismiss button.
     *
     * @param text Text passed on to the dialog body together with the scan result.
     * @param scanResult Result of scanning the skill.
     * @param onImport Action behind the confirm button.
     * @param onCancel Action behind the dismiss button and on dismissing the dialog.
     */
    @JvmStatic
    @Composable
    fun showActionCard(text: String, scanResult: ScanResult, onImport: () -> Unit, onCancel: () -> Unit) {
            // The confirm button runs onImport and the dismiss button runs onCancel.
            AlertDialog(
                onDismissRequest = onCancel,
                confirmButton = { Button(onImport) { fieldSlot() } },
                dismissButton = { OutlinedButton(onCancel) { helperSlot() } },
                title = previewTitle,
                // Scrollable column: risk chip, optional warnings, then the text preview.
                text = {
                    Column(Modifier.verticalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
                        showRiskLevel(scanResult.riskLevel)
                        val warnings = scanResult.warnings
                        if (!warnings.isEmpty()) {
                            Text("Warnings:", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleSmall)
                            for (warning in warnings) {
                                Text("- $warning", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                            }
                            Spacer(Modifier.height(4.dp))
                        }
                        Text("Content preview:", style = MaterialTheme.typography.titleSmall)
                        Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
                            Text(text, Modifier.padding(8.dp), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                },
            )
    }

    /**
     * Renders a risk-level chip with colour-coded text.
     *
     * LOW and MEDIUM, HIGH and BLOCKED each get their own label; the chip
     * background is the label colour at 15% alpha.
     *
     * @param riskLevel Risk classification produced by the scanner.
     */
    @JvmStatic
    @Composable
    fun showRiskLevel(riskLevel: RiskLevel) {
            val labelAndColour = when (riskLevel) {
                // LOW uses the primary colour, the same colour showText uses for its text.
                RiskLevel.LOW -> "LOW RISK" to MaterialTheme.colorScheme.primary
                // MEDIUM's colour is a fixed orange.
                RiskLevel.MEDIUM -> "MEDIUM RISK" to Color(0xFFFF9800)
                // HIGH and BLOCKED share the error colour, so these two chips differ
                // only in their label.
                RiskLevel.HIGH -> "HIGH RISK" to MaterialTheme.colorScheme.error
                RiskLevel.BLOCKED -> "BLOCKED" to MaterialTheme.colorScheme.error
            }
            val label = labelAndColour.first
            val colour = labelAndColour.second
            // RiskChipContent gets the label and the full colour, while the background is
            // derived from that same colour.
            Card(colors = CardDefaults.cardColors(containerColor = colour.copy(alpha = 0.15F))) {
                SkillCard(label, colour.value.toLong())(this)
            }
    }

    /**
     * Renders a labelled text input field with a placeholder.
     *
     * @param text Current text of the field.
     * @param onValueChange Callback invoked with the new text on every change.
     * @param modifier Layout modifier for the field.
     */
    @JvmStatic
    @Composable
    fun showInputField(text: String, onValueChange: (String) -> Unit, modifier: Modifier) {
            val fieldColours = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )
            TextField(text, onValueChange, modifier, placeholder = inputFieldLabel, leadingIcon = inputFieldPlaceholder,
                singleLine = true, shape = MaterialTheme.shapes.medium, colors = fieldColours)
    }

    /**
     * Renders a full-size card for a skill with a selection toggle.
     *
     * The card background changes from the surface-variant colour to the
     * secondary-container colour when the skill is selected.
     *
     * @param skill Skill to display.
     * @param selected Whether the skill is currently selected.
     * @param onToggle Callback invoked when the user toggles the skill.
     */
    @JvmStatic
    @Composable
    fun showToggleRow(skill: Skill, selected: Boolean, onToggle: (Boolean) -> Unit) {
            val colour = if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant
            // SkillCardContent receives skill, selected and onToggle, so the toggle callback
            // reaches the card body through this slot.
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = colour)) {
                SkillCardContent(skill, selected, onToggle)(this)
            }
    }

    /**
     * Stateful screen composable wired to [SkillsViewModel] for the install flow.
     *
     * Shows one dialog per install state, an optional text input dialog and
     * the scaffold with the top bar and the screen content.
     *
     * @param skillsViewModel ViewModel instance for this screen; taken from the
     * current ViewModelStoreOwner when defaulted.
     * @param onBack Lambda invoked when the user navigates back.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun showScreen(skillsViewModel: SkillsViewModel? = null, onBack: () -> Unit) {
            val skillsViewModel2 = skillsViewModel ?: hiltViewModel<SkillsViewModel>()
            // This Android Context is only passed into the top bar content.
            val context: Context = LocalContext.current

            // uiState feeds the content slot. selectedSkillState yields the ScreenState that picks
            // the dialog below.
            val uiState by skillsViewModel2.uiState.collectAsState()
            val screenState by skillsViewModel2.selectedSkillState.collectAsState()
            // showInput decides whether the input dialog is shown and is also handed to the top bar;
            // menuExpanded goes only to the top bar.
            val showInput: MutableState<Boolean> = remember { mutableStateOf(false) }
            val menuExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }
            // inputText holds the text of the input dialog and is shared by its body and its
            // confirm button.
            val inputText: MutableState<String> = remember { mutableStateOf("") }
            // Both this check and the state check below run on the same pass, so the input dialog
            // can appear together with a state dialog.
            if (showInput.value) {
                @Suppress("UNCHECKED_CAST")
                val action = remember { FlagResetAction(showInput, 3) as () -> Unit }
                AlertDialog(
                    onDismissRequest = action,
                    // Blank input, such as "   ", changes nothing. Otherwise the trimmed URL is
                    // stored, the state is set to loading, the loader is launched, and both states
                    // are reset.
                    confirmButton = {
                        Button({
                            if (!inputText.value.isBlank()) {
                                val url = inputText.value.trim()
                                skillsViewModel2.url = url
                                skillsViewModel2.state.value = LoadingState
                                skillsViewModel2.viewModelScope.launch(block = SkillsLoader(skillsViewModel2, url, null))
                                showInput.value = false
                                inputText.value = ""
                            }
                        }) { Text("Install") }
                    },
                    dismissButton = { TextButton(action) { Text("Cancel") } },
                    title = inputDialogTitle,
                    text = {
                        OutlinedTextField(inputText.value, { inputText.value = it }, Modifier.fillMaxWidth(),
                            label = inputDialogConfirmLabel, placeholder = inputDialogDismissLabel, singleLine = true)
                    },
                )
            }
            // One branch runs per ScreenState subtype; null draws no dialog.
            when (val state = screenState) {
                // Loading, scanning and installing can't be dismissed.
                is LoadingState -> AlertDialog({}, loadingConfirmButton, title = loadingTitle, text = loadingText)
                is ScanningState -> AlertDialog({}, scanningConfirmButton, title = scanningTitle, text = scanningText)
                is PreviewState -> {
                    // The preview actions are rebuilt whenever the view model changes; kind 2
                    // becomes onImport and kind 3 onCancel.
                    val onImport = remember(skillsViewModel2) { ImportAction(skillsViewModel2, 2) }
                    val onCancel = remember(skillsViewModel2) { ImportAction(skillsViewModel2, 3) }
                    showActionCard(state.content, state.scanResult, onImport, onCancel)
                }
                is InstallingState -> AlertDialog({}, installingConfirmButton, title = installingTitle,
                    text = { ProgressRow("Saving skill '${state.skillId}'...") })
                // Installed and error pair an ImportAction (kinds 0 and 1) as the
                // dialog's dismiss action with a ContentLambda button of kind 0 or 1,
                // which in turn builds ImportAction kind 4 or 5.
                is InstalledState -> AlertDialog(remember(skillsViewModel2) { ImportAction(skillsViewModel2, 0) },
                    { ContentLambda(skillsViewModel2, 0)() }, title = installedTitle,
                    text = { Text("Skill '${state.skillId}' installed and enabled.") })
                is ErrorState -> AlertDialog(remember(skillsViewModel2) { ImportAction(skillsViewModel2, 1) },
                    { ContentLambda(skillsViewModel2, 1)() }, title = errorTitle, text = { Text(state.message) })
                else -> {}
            }
            // The top bar captures both flags, onBack and the Context; the content gets
            // the view model and the uiState value.
            Scaffold(
                topBar = {
                    TopAppBar(title = retrySlot, actions = { SkillsMenuContent(menuExpanded, onBack, context, showInput) })
                },
            ) { padding: PaddingValues ->
                Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
                    showInputField(skillsViewModel2.onServiceStateChanged.collectAsState().value, { skillsViewModel2.onServiceStateChanged.value = it }, Modifier.fillMaxWidth())
                    // The grouped skills list: for each group, a header item and then that
                    // group's rows, in the order the groups are iterated.
                    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        for ((key, rows) in uiState.groups) {
                            item(key = "header_$key") { textBlock(key) }
                            items(rows.size, key = { rows[it].skill.id }) { ScheduleListContent(rows, skillsViewModel2, 1)(this, it) }
                        }
                    }
                }
            }
    }
}
