/*
 * Builds the settings screen where the user manages API keys and chooses which AI model the
 * assistant uses. It combines the view model's key list and local model repository into one
 * ordered list of model choices, and sends every user action (add key, remove key, pick model,
 * custom model ID) back to the view model. Dialog visibility lives in remembered state inside the
 * composable, so each dialog is shown by setting a value and closed by clearing it.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.agent.AiProvider
import kotlin.math.min

/**
 * Renders the key list, the on-device and self-hosted sections and the model picker for the
 * current provider and model ID. The `keys` parameter drives the key list and header card, while
 * the model choices are built from `viewModel.apiKeys`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun generativeAiKeySettingsContent(
    viewModel: AssistantViewModel,
    provider: AiProvider,
    modelId: String,
    keys: List<ApiKeyEntry>,
    onOpenLocalModels: (Boolean) -> Unit,
) {
    // Tracks whether the model dropdown is open; it closes after any pick or on dismiss.
    val modelMenuExpanded = remember { mutableStateOf(false) }
    val showAddKeyDialog = remember { mutableStateOf(false) }
    // Non-null while the remove-key confirmation is showing, and holds the provider whose key
    // would be removed.
    val keyToRemove = remember { mutableStateOf<AiProvider?>(null) }
    // Non-null while the custom model ID dialog is open, and holds the provider that the typed ID
    // will be sent with.
    val customModelProvider = remember { mutableStateOf<AiProvider?>(null) }
    // The text field contents for the custom model dialog; it is reset to empty whenever that
    // dialog closes.
    val customModelId = remember { mutableStateOf("") }

    val enabledKeys = keys.filter { it.enabled }
    val localModels = viewModel.localModelRepository
    // Models of every provider that has an enabled key
    val keyedModels = ArrayList<Pair<AiProvider, AiModel>>()
    for (entry in viewModel.apiKeys.value.filter { it.enabled }) {
        keyedModels.addAll(entry.provider.models.map { Pair(entry.provider, it) })
    }
    // On-device models are offered only once at least one of them is downloaded
    val localEntries = if (localModels.getAllModels().any { localModels.resolveModelPath(it.id) != null }) {
        AiProvider.LOCAL_GEMMA.models
            .filter { localModels.resolveModelPath(it.id) != null }
            .map { Pair(AiProvider.LOCAL_GEMMA, it) }
    } else {
        emptyList()
    }
    // Local entries come before keyed ones, so when a model is downloaded the first option is a
    // LOCAL_GEMMA model.
    val modelOptions = localEntries + keyedModels

    // If the model ID is not one of the provider's listed models, such as an ID typed into the
    // custom dialog, the raw ID is shown in place of a display name.
    var modelName = modelId
    val currentModel = provider.models.firstOrNull { it.id == modelId }
    if (currentModel != null) {
        modelName = currentModel.name
    }

    if (showAddKeyDialog.value) {
        // Receives the ids of providers that already have an enabled key. The dialog closes only
        // after `addApiKey` has been called.
        AddKeyDialog(
            enabledKeys.map { it.provider.id }.toSet(),
            { showAddKeyDialog.value = false },
            { keyProvider, key ->
                viewModel.addApiKey(keyProvider, key)
                showAddKeyDialog.value = false
            },
        )
    }

    val pendingProvider = customModelProvider.value
    if (pendingProvider != null) {
        // All three exits (confirm, cancel and dismiss) clear both the provider and the typed ID,
        // so the next opening starts from fresh state. Confirm passes the typed text to
        // `selectModel` exactly as entered.
        AlertDialog(
            onDismissRequest = {
                customModelProvider.value = null
                customModelId.value = ""
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.selectModel(pendingProvider, customModelId.value)
                    customModelProvider.value = null
                    customModelId.value = ""
                }) {
                    Text("Use")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    customModelProvider.value = null
                    customModelId.value = ""
                }) {
                    Text("Cancel")
                }
            },
            title = { Text("Custom ${pendingProvider.name} model") },
            text = {
                OutlinedTextField(
                    value = customModelId.value,
                    onValueChange = { customModelId.value = it },
                    label = { Text("Model ID") },
                    singleLine = true,
                )
            },
        )
    }

    val removingProvider = keyToRemove.value
    if (removingProvider != null) {
        // The key is deleted only from this confirm button. The trash icon in the list only opens
        // this dialog.
        AlertDialog(
            onDismissRequest = { keyToRemove.value = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.removeApiKey(removingProvider)
                    keyToRemove.value = null
                }) {
                    Text("Remove")
                }
            },
            dismissButton = {
                TextButton(onClick = { keyToRemove.value = null }) {
                    Text("Cancel")
                }
            },
            title = { Text("Remove key?") },
            text = { Text("The key for ${removingProvider.name} will be deleted.") },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        Spacer(Modifier.height(8.dp))
        // Shows the active provider and model only when the key list has at least one enabled key.
        // Otherwise it shows a prompt to add one.
        if (enabledKeys.isNotEmpty()) {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(provider.name, style = MaterialTheme.typography.labelSmall)
                    Text(modelName, style = MaterialTheme.typography.titleMedium)
                }
            }
        } else {
            ElevatedCard(modifier = Modifier.fillMaxWidth()) {
                Text("Add an API key to get started.", modifier = Modifier.padding(16.dp))
            }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "YOUR KEYS",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        if (enabledKeys.isEmpty()) {
            Text(
                "No keys added yet.",
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            for (entry in enabledKeys) {
                // Only the last four characters of a key are shown
                var maskedKey = entry.key
                // Keys of four characters or fewer are shown unmasked. At most 12 asterisks are
                // added, so a 20-character key shows as 12 stars plus its last 4 characters, and a
                // 6-character key shows as 2 stars plus its last 4.
                if (maskedKey.length > 4) {
                    maskedKey = "*".repeat(min(maskedKey.length - 4, 12)) + maskedKey.takeLast(4)
                }
                ListItem(
                    headlineContent = { Text(entry.provider.name) },
                    supportingContent = { Text(maskedKey) },
                    leadingContent = { Icon(Icons.Default.Lock, contentDescription = null) },
                    trailingContent = {
                        IconButton(onClick = { keyToRemove.value = entry.provider }) {
                            Icon(Icons.Default.Delete, contentDescription = "Remove key")
                        }
                    },
                )
                HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
            }
        }
        Spacer(Modifier.height(12.dp))
        OutlinedButton(
            onClick = { showAddKeyDialog.value = true },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Add key")
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "ON-DEVICE",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        // This is read again on every recomposition, so the count follows downloads only as often
        // as this screen recomposes.
        val downloadedCount = viewModel.downloadedModelCount()
        Card(
            onClick = { onOpenLocalModels(true) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("On-device models ($downloadedCount downloaded)", modifier = Modifier.padding(16.dp))
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "SELF-HOSTED",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(8.dp))
        // Receives the current model ID only when CUSTOM is the active provider. For every other
        // provider it gets an empty string, so it never shows another provider's model.
        SelfHostedSettings(
            viewModel,
            AiProvider.CUSTOM,
            if (provider == AiProvider.CUSTOM) modelId else "",
        )
        Spacer(Modifier.height(24.dp))
        // The whole model picker is hidden when there are no options. This also ensures that
        // `modelOptions.first()` in the custom entry below always has an element.
        if (modelOptions.isNotEmpty()) {
            Text(
                "MODEL",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(8.dp))
            ExposedDropdownMenuBox(
                expanded = modelMenuExpanded.value,
                onExpandedChange = { modelMenuExpanded.value = it },
            ) {
                // The field is read-only and only displays the current model name; choices are
                // made through the menu anchored to it.
                OutlinedTextField(
                    value = modelName,
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier.menuAnchor().fillMaxWidth(),
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = modelMenuExpanded.value) },
                )
                ExposedDropdownMenu(
                    expanded = modelMenuExpanded.value,
                    onDismissRequest = { modelMenuExpanded.value = false },
                ) {
                    // Each pick sends its own provider along with the model ID, so choosing a
                    // model can switch the active provider too.
                    modelOptions.forEach { (optionProvider, model) ->
                        DropdownMenuItem(
                            text = { Text(model.name) },
                            onClick = {
                                viewModel.selectModel(optionProvider, model.id)
                                modelMenuExpanded.value = false
                            },
                        )
                    }
                    // The custom ID is attached to the provider of the option whose ID matches the
                    // current model. If none matches, as with an ID entered earlier by hand, it
                    // falls back to the first option's provider, which is a local model when one
                    // is downloaded. The field is pre-filled with the current model ID.
                    DropdownMenuItem(
                        text = { Text("Custom model ID…") },
                        onClick = {
                            customModelProvider.value =
                                modelOptions.firstOrNull { it.second.id == modelId }?.first ?: modelOptions.first().first
                            customModelId.value = modelId
                            modelMenuExpanded.value = false
                        },
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws a section label in the same style as the inline headers above, but with its own start, top
 * and bottom padding.
 */
@Composable
fun SectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelSmall,
    )
}
