/*
 * The crew screen ("My Local Crew", CrewRoute): the crew panel (CrewPanelContent) with a hire
 * button for a custom specialist, the routing form of the specialist picked on its card, and the
 * card of one specialist (AgentScaffold).
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.SpecialistAgent
import app.agent.AiProvider
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Collects the crew list and active id from the manager, the pending takeover from the controller
 * and the three quick-control flows. It keeps three pieces of local state and hands all of them to
 * CrewPanelContent. The two dialogs are composed after the Scaffold and appear only while their
 * state is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentDetailsScreen(onBack: () -> Unit, viewModel: AgentRepository?) {
    // The navigation passes null: the view model then comes from Hilt.
    val repository = viewModel ?: hiltViewModel()
    // These two are read as plain values, so any new crew list or active id recomposes the screen.
    // The four below stay State objects and go to CrewPanelContent unread.
    val agents by repository.manager.agents.collectAsState()
    val activeId by repository.manager.activeAgentId.collectAsState()
    val takeover = repository.controller.pendingTakeover.collectAsState()
    val trusted = repository.trustedMode.collectAsState()
    val escalation = repository.escalationEnabled.collectAsState()
    val keepLoaded = repository.keepModelLoaded.collectAsState()
    // These survive recomposition. A null selectedAgentId means no card is picked, a non-null
    // pendingAgent opens RoutingForm, and hiring set to true opens HireForm.
    val selectedAgentId = remember { mutableStateOf<String?>(null) }
    val pendingAgent = remember { mutableStateOf<SpecialistAgent?>(null) }
    val hiring = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Local Crew") },
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
            )
        },
        floatingActionButton = {
            FloatingActionButton({ hiring.value = true }) { Icon(Icons.Default.Add, contentDescription = "Hire specialist") }
        },
    ) { padding ->
        // The chief of staff leads the crew; the hired specialists are the others. Making one
        // active goes back to the chat, which then talks to it.
        val hired = ArrayList(agents.filter { !it.isChiefOfStaff })
        // The active agent is searched among all agents, the chief of staff included, and is null
        // when no id matches. The result is invoked with the Scaffold's inner padding.
        CrewPanelContent(agents.firstOrNull { it.id == activeId }, hired, repository, onBack, takeover, trusted,
            escalation, keepLoaded, selectedAgentId, pendingAgent)(padding)
    }
    // Each dialog gets the same state that opened it, so Cancel or an outside dismiss clears that
    // state and takes the dialog out of composition.
    if (hiring.value) HireForm(repository, hiring)
    pendingAgent.value?.let { RoutingForm(repository, it, pendingAgent) }
}

/** The custom hire form: SubmitFormAction variant 1 hands it to SpecialistHireHandler. */
@Composable
private fun HireForm(repository: AgentRepository, open: MutableState<Boolean>) {
    // These states have no key. They keep typed text while the dialog stays open, but are dropped
    // once hiring turns false, so reopening the form starts empty.
    val name = remember { mutableStateOf("") }
    val role = remember { mutableStateOf("") }
    val specialty = remember { mutableStateOf("") }
    val emoji = remember { mutableStateOf("") }
    val tools = remember { mutableStateOf(emptySet<String>()) }
    val prompt = remember { mutableStateOf("") }
    // The on-device switch starts on.
    val onDevice = remember { mutableStateOf(true) }
    AlertDialog(
        onDismissRequest = { open.value = false },
        confirmButton = {
            Button(remember { SubmitFormAction(SpecialistHireHandler(repository, open), name, role, specialty, emoji, tools, prompt, onDevice, 1) }) {
                Text("Hire")
            }
        },
        dismissButton = { TextButton({ open.value = false }) { Text("Cancel") } },
        title = { Text("Hire a Specialist") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each pair binds one label to its state. The typed text is written straight into
                // that state, and the field shows it back.
                for ((label, state) in listOf("Name" to name, "Role" to role, "Specialty" to specialty, "Emoji" to emoji, "System prompt" to prompt)) {
                    OutlinedTextField(state.value, { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) })
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Run on the on-device model", Modifier.weight(1f))
                    // The switch gets its own semantic label, separate from the text beside it.
                    Switch(onDevice.value, { onDevice.value = it }, Modifier.semantics { contentDescription = "Run on device" })
                }
            }
        },
    )
}

/** The routing form of one specialist: SubmitFormAction variant 0 hands it to AgentRoutingUpdater. */
@Composable
private fun RoutingForm(repository: AgentRepository, agent: SpecialistAgent, pendingAgent: MutableState<SpecialistAgent?>) {
    // These states are keyed on the agent, so picking another specialist reloads them from that
    // agent. A null provider or model id shows as an empty string.
    val provider = remember(agent) { mutableStateOf(agent.providerId ?: "") }
    val model = remember(agent) { mutableStateOf(agent.modelId ?: "") }
    val thinking = remember(agent) { mutableStateOf(agent.thinkingEnabled) }
    val escalation = remember(agent) { mutableStateOf(agent.escalationEnabled) }
    val escalationProvider = remember(agent) { mutableStateOf(agent.escalationProviderId ?: "") }
    val escalationModel = remember(agent) { mutableStateOf(agent.escalationModelId ?: "") }
    // The folders are copied into a set, so the chips edit that copy and not the agent's list.
    val folders = remember(agent) { mutableStateOf(agent.allowedMemoryFolders.toSet()) }
    // Dismissing or Cancel sets pendingAgent to null, which drops this form and discards unsaved
    // edits. The model quick picks follow provider.value, so choosing another provider chip
    // recomputes them.
    AlertDialog(
        onDismissRequest = { pendingAgent.value = null },
        confirmButton = {
            Button(remember(agent) { SubmitFormAction(AgentRoutingUpdater(repository, agent, pendingAgent), provider, model, thinking, escalation, escalationProvider, escalationModel, folders, 0) }) {
                Text("Save")
            }
        },
        dismissButton = { TextButton({ pendingAgent.value = null }) { Text("Cancel") } },
        title = { Text("Routing: ${agent.name}") },
        text = {
            // The provider chips offer every provider, the quick picks its models, the escalation
            // chips the providers off the device, and the folder chips the crew's memory folders.
            val providers = AiProvider.entries
            val vaultFolders by repository.scopedMemoryManager.folders.collectAsState()
            ModelSettingsContent(
                providers.firstOrNull { it.id == provider.value }?.models.orEmpty().map { it.id },
                ArrayList(vaultFolders.map { it.id to it.displayName }),
                providers.map { it.id },
                ArrayList(providers.map { it.displayName }),
                provider, model, folders, thinking, escalation,
                providers.filter { !it.isLocal() }.map { it.id to it.displayName },
                escalationProvider, escalationModel,
            )()
        },
    )
}

/**
 * One specialist's card: a tap picks it for its routing form; its switches turn thinking and
 * escalation on or off; Make Active hands it the chat; Fire removes it from the crew.
 */
@Composable
fun AgentScaffold(
    agent: SpecialistAgent,
    isSelected: Boolean,
    onActivate: () -> Unit,
    onPick: () -> Unit,
    onThinkingToggle: (Boolean) -> Unit,
    onEscalationToggle: (Boolean) -> Unit,
    onFire: () -> Unit,
) {
    // A tap anywhere on the card calls onPick. The selected card uses secondaryContainer and the
    // others surfaceVariant.
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onPick),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("${agent.emoji} ${agent.name}", fontWeight = FontWeight.Bold)
            Text(agent.roleTitle, style = MaterialTheme.typography.bodySmall)
            Text(agent.specialty, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The fallback order is model id, then provider id, then "default". For example, with
            // no model id and provider id "p", the line reads "Model: p".
            Text("Model: " + (agent.modelId ?: agent.providerId ?: "default"), style = MaterialTheme.typography.labelSmall)
            // Both rows share one layout. Each switch shows the agent's stored flag and keeps no
            // local state, so it moves only when the agent passed in changes.
            for ((label, checked, onToggle) in listOf(Triple("Thinking", agent.thinkingEnabled, onThinkingToggle), Triple("Escalation", agent.escalationEnabled, onEscalationToggle))) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                    // The description joins the label and the agent's name, giving "Thinking for"
                    // or "Escalation for" followed by the name.
                    Switch(checked, onToggle, Modifier.semantics { contentDescription = "$label for ${agent.name}" })
                }
            }
            // Both buttons call their callbacks at once, and Fire asks for no confirmation here.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onActivate) { Text("Make Active") }
                OutlinedButton(onFire) { Text("Fire") }
            }
        }
    }
}
