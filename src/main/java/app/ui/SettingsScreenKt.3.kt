/*
 * Builds three settings screens in Compose. The first pairs remote worker devices and lists nodes
 * and playbooks. The second is a two-tab page that switches between models and provider settings.
 * The third manages memory vault folders and entries, plus vault import and export. Each screen
 * reads AppViewModel flows as Compose state and keeps its text-field values in remembered
 * MutableState holders. It hands those holders and the view model to child composables, which do
 * the editing and call back into the view model.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.FleetNode
import ai.daldedor.mobileclaw.worker.FlowPlaybook
import ai.daldedor.mobileclaw.worker.MemoryEntry
import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Puts an intro text, the pairing card, an optional message, the node list and the playbook list
 * into one vertically scrolling column with 16 dp gaps. An empty list shows a hint instead of
 * cards.
 */
@Composable
fun fleetSection(session: AppViewModel) {
    val context = LocalContext.current
    // These flows are collected with lifecycle awareness, so collection pauses while the lifecycle
    // is below STARTED and the last value is kept.
    val nodes by session.fleetNodes.collectAsStateWithLifecycle()
    // Any non-null string from this flow is rendered under the pairing card. Null renders nothing.
    val pairError by session.selectedFolderFlow.collectAsStateWithLifecycle()
    val activePlaybooks by session.playbooks.collectAsStateWithLifecycle()

    // Plain remember holders survive recomposition but not configuration changes, so typed pairing
    // input is lost on rotation. They are passed as MutableState so the pairing content can both
    // read and write them.
    val pairingCodeEditor = remember { mutableStateOf("") }
    val tokenEditor = remember { mutableStateOf("") }
    val urlEditor = remember { mutableStateOf("") }
    val nameEditor = remember { mutableStateOf("") }
    // The default is the first entry of roles below.
    val selectedRoleEditor = remember { mutableStateOf("UI Tester") }
    // This list is rebuilt on every recomposition, and its order is the order handed to the
    // pairing content.
    val roles = listOf("UI Tester", "Relay", "Coding Node", "General")

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = {
            Text(text = "Connect extra phones, tablets, laptops, or your VPS over Tailscale. Your Chief of Staff can check their battery/RAM and dispatch jobs across your whole fleet automatically.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium)

            Card(modifier = Modifier.fillMaxWidth(),
                content = {
                    WorkerPairingContent(session, context, nameEditor, pairingCodeEditor, roles, selectedRoleEditor, tokenEditor, urlEditor)
                })

            pairError?.let {
                // The message uses the primary color rather than an error color.
                Text(text = it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }

            Text(text = "Connected Fleet (${nodes.size})",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)

            if (nodes.isEmpty()) {
                // This hint appears only when the node list is empty.
                Text(text = "No remote devices added yet. Turn on the Tailscale Worker Server on another phone and paste its URL + Token above.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
            } else for (node: FleetNode in nodes) {
                    // Matches the lastStatus string exactly. Any other value, for example "idle"
                    // or a differently cased "Online", falls through to Not Pinged.
                    val statusLabel = when (node.lastStatus) {
                            "offline" -> "🔴 Offline"
                            "online" -> "🟢 Online"
                            "busy" -> "🟡 Busy"
                            else -> "⚪ Not Pinged"
                        }
                    // Node cards use surfaceVariant at 45% alpha and receive the already mapped
                    // status label.
                    Card(modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
                            content = { FleetNodeCardContent(session, node, statusLabel) })
                }

            Text(text = "Saved Flow Playbooks (${activePlaybooks.size})",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)

            if (activePlaybooks.isEmpty()) {
                // This hint appears only when the playbook list is empty.
                Text(text = "No playbooks saved yet. Ask your Chief of Staff or Pixel QA to save a successful UI flow as a playbook so it can replay it in seconds.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
            } else for (playbook: FlowPlaybook in activePlaybooks) {
                    // Playbook cards keep the default card colors, unlike the tinted node cards.
                    Card(modifier = Modifier.fillMaxWidth(),
                            content = { PlaybookCard(session, playbook) })
                }

            Spacer(modifier = Modifier.height(24.dp))
        }
    )
}

/**
 * Shows a tab row above either ModelsSection (index 0) or ProviderSettings (any other index).
 */
@Composable
fun dashboardPages(session: AppViewModel) {
    // collectAsState keeps collecting for as long as this composable is in composition, unlike the
    // lifecycle-aware collectors in the other two screens.
    val seenCapa by session.deviceCapability.collectAsState()
    // DashboardTabs receives the holder itself, so it can switch pages by writing intValue, just
    // as the models callback does.
    val tabs = remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.fillMaxSize(),
            content = {
                TabRow(selectedTabIndex = tabs.intValue,
                        tabs = { DashboardTabs(tabs) })
                if (tabs.intValue == 0) {
                    // Lets the models page jump to the provider settings tab.
                    ModelsSection(session, seenCapa) { tabs.intValue = 1 }
                } else {
                    // Every nonzero index lands here, not only index 1.
                    ProviderSettings(session)
                }
            }
        )
}

/**
 * FlowRow is an experimental layout API, hence the opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun memorySection(session: AppViewModel) {
    val context = LocalContext.current
    val folders by session.memoryFolders.collectAsStateWithLifecycle()
    val importError by session.importErrorFlow.collectAsStateWithLifecycle()

    val folderName = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    // Starts at "shared". If no folder has that id, the fallback below shows the first folder,
    // while this value stays "shared" until something writes it.
    val selectedFolderId = remember { mutableStateOf("shared") }
    val memoryContent = remember { mutableStateOf("") }
    val tags = remember { mutableStateOf("") }
    val otherScope = remember { mutableStateOf("") }
    // OpenDocument returns the picked file Uri, or null when the user cancels, straight to
    // importMemoryVault. OpenDocumentTree likewise hands a directory Uri or null to
    // exportMemoryVault.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), session::importMemoryVault)
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree(), session::exportMemoryVault)
    // Falls back to the first folder when the selected id is not in the list.
    val activeFolder: MemoryVaultFolder? = folders.firstOrNull {
            // Example: with folders "work" and "home" and selectedFolderId "shared", this yields
            // "work". An empty folders list yields null.
            it.id == selectedFolderId.value
        } ?: folders.firstOrNull()

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                Text(text = "Organize long-term memory into separate folders (e.g., Personal, Client A, Client B, Blender Game). Assign each bot only the folders it's allowed to access in the Crew Dashboard.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium)

                Card(modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f)),
                        content = { MemoryVaultTransferContent(importLauncher, exportLauncher, importError) })

                Card(modifier = Modifier.fillMaxWidth(),
                        content = { CreateMemoryFolderContent(session, context, folderName, description, selectedFolderId) })

                Text(text = "Memory Folders (${folders.size})",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall)

                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = { MemoryFolderChips(activeFolder, folders, selectedFolderId) })

                if (activeFolder != null) {
                    // This block runs only when at least one folder exists, so AddMemoryCard and
                    // the entry list always get a non-null folder.
                    Card(modifier = Modifier.fillMaxWidth(),
                            content = { AddMemoryCard(session, activeFolder, context, selectedFolderId, memoryContent, tags, otherScope) })

                    // Exact, case-sensitive match on "ACTIVE". A folder whose entries all have
                    // another status shows the empty-state text below, even though it holds
                    // entries.
                    val activeEntries = activeFolder.entries.filter { it.status == "ACTIVE" }
                    if (activeEntries.isEmpty()) {
                        // The heading count above counts folders, not entries, so it does not
                        // change with this filter.
                        Text(text = "No active memories in ${activeFolder.displayName} yet. Add one above or let an authorized bot record updates automatically.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall)
                    } else for (entry: MemoryEntry in activeEntries) {
                            // The card receives the folder alongside the entry, and the loop is
                            // driven only by the filtered list.
                            Card(modifier = Modifier.fillMaxWidth(),
                                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
                                    content = { MemoryEntryCard(entry, session, activeFolder) })
                        }
                }

                Spacer(modifier = Modifier.height(24.dp))
            }
        )
}
