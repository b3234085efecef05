/*
 * The Devices screen (DevicesRoute): what the agent can reach on this device, the tools of the
 * tool map it runs with and the messaging channels, each channel with a switch that turns it on or
 * off for good (ChannelManager.setEnabled starts or stops it) and the options its code reads
 * (ChatSession.setOption), and the senders asking to pair (approve or deny) and those paired
 * (remove). Its view model is SwitchingProvider's view-model entry 4.
 */
package app.dashboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.channel.BaseChannel
import app.channel.ChannelManager
import app.connector.AuthServiceHolder
import app.crew.agent.Tool
import app.flow.SettingsRepository
import app.ui.lambda.ViewModelDeferredAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import scan.SkillRegistry

/** One channel as the screen shows it. */
data class ChannelRow(val id: String, val enabled: Boolean, val running: Boolean)

/**
 * Of its dependencies, the code shown reads only toolMap and channelManager. The screen reads
 * pairing state straight from channelManager, and the channel rows from channels.
 */
class ServiceViewModel(
    val context: Context,
    val settingsRepository: SettingsRepository,
    val authServiceHolder: AuthServiceHolder,
    val skillRegistry: SkillRegistry,
    val toolMap: Map<String, Tool>,
    val channelManager: ChannelManager,
) : ViewModel() {
    /**
     * A new list is built on each read, in toolMap's iteration order. The screen reads it twice
     * per composition.
     */
    val tools: List<Tool> get() = toolMap.values.toList()

    /**
     * Empty until the first refresh completes, so the screen briefly shows "No channels".
     */
    val channels = MutableStateFlow<List<ChannelRow>>(emptyList())

    init {
        // The initial load is launched from init. It completes asynchronously in viewModelScope.
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // A channel is marked enabled when its id is in the loaded enabled set. It is marked
            // running only when channelManager has a channel object for the id and that object
            // reports running. A missing channel shows as stopped.
            val enabled = channelManager.loadSettings(null).enabledChannels
            channels.value = channelManager.channelIds.map { ChannelRow(it, it in enabled, channelManager.channel(it)?.isRunning == true) }
        }
    }

    /** The options [channelId]'s code reads, each with its stored value ("" when none). */
    fun options(channelId: String): List<Pair<String, String>> =
        (channelManager.channel(channelId) as? BaseChannel)?.run { optionKeys.map { it to option(it, "") } } ?: emptyList()

    fun setEnabled(channelId: String, enabled: Boolean) {
        viewModelScope.launch {
            // refresh is called only after setEnabled returns inside the same coroutine, so the
            // new row reflects the channel after it was started or stopped.
            channelManager.setEnabled(channelId, enabled)
            refresh()
        }
    }
}

@Composable
fun ServiceScreen(viewModel: ServiceViewModel?) {
    // A passed view model takes precedence. Only when none is given is one obtained from Hilt's
    // factory, which builds it through the view-model map.
    val vm = viewModel ?: hiltViewModel<ServiceViewModel>()
    val channels by vm.channels.collectAsState()
    // Pairing requests and paired senders are collected straight from channelManager, so approve,
    // deny and unpair update these lists without a refresh.
    val requests by vm.channelManager.pairingRequests.collectAsState()
    val paired by vm.channelManager.pairedSenders.collectAsState()
    LazyColumn(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (requests.isNotEmpty()) item { Text("Pairing requests", style = MaterialTheme.typography.titleLarge) }
        // Keys carry a section prefix plus channel and sender. The same sender on two channels
        // stays distinct, and the keys cannot collide with the paired or channel items.
        items(requests, key = { "request:${it.channelId}:${it.senderId}" }) { request ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${request.senderName} on ${request.channelId}", Modifier.weight(1f))
                TextButton(onClick = { vm.channelManager.deny(request) }) { Text("Deny") }
                Button(onClick = { vm.channelManager.approve(request) }) { Text("Approve") }
            }
        }
        if (paired.isNotEmpty()) item { Text("Paired senders", style = MaterialTheme.typography.titleLarge) }
        items(paired, key = { "paired:${it.channelId}:${it.id}" }) { sender ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${sender.name} on ${sender.channelId}", Modifier.weight(1f))
                // remember(sender) keeps one action object per sender across recompositions, so
                // the button's onClick does not change identity on every frame.
                TextButton(onClick = remember(sender) { ViewModelDeferredAction(17, vm.channelManager::unpair, sender) }) { Text("Remove") }
            }
        }
        item { Text("Channels", style = MaterialTheme.typography.titleLarge) }
        // The header above is always shown, and this line fills the section while channels is
        // empty.
        if (channels.isEmpty()) item { Text("No channels") }
        items(channels, key = { "channel:" + it.id }) { channel ->
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(channel.id, style = MaterialTheme.typography.titleMedium)
                        Text(if (channel.running) "Running" else "Stopped", style = MaterialTheme.typography.bodySmall)
                    }
                    // The switch shows the stored enabled flag, not whether the channel is
                    // running. It only moves once setEnabled's refresh replaces the row.
                    Switch(channel.enabled, onCheckedChange = { vm.setEnabled(channel.id, it) }, Modifier.semantics { contentDescription = "Turn ${channel.id} on or off" })
                }
                // The options are read from the channel on each recomposition of the row. A
                // channel that is not a BaseChannel shows no fields.
                for ((key, stored) in vm.options(channel.id)) {
                    // The field's state is seeded once per channel and key. A later change to the
                    // stored option is not shown until those keys change.
                    var value by remember(channel.id, key) { mutableStateOf(stored) }
                    // Each keystroke writes the option straight to the channel, with no save step.
                    // When the channel object is missing, the edit stays only in the field.
                    OutlinedTextField(
                        value, { value = it; vm.channelManager.channel(channel.id)?.setOption(key, it) }, Modifier.fillMaxWidth(),
                        label = { Text(key) }, singleLine = true,
                        visualTransformation = if (key == "token") PasswordVisualTransformation() else VisualTransformation.None,
                    )
                }
            }
        }
        item { Text("Tools (${vm.tools.size})", style = MaterialTheme.typography.titleLarge) }
        // Keyed by tool name. Two tools sharing a name would produce the same key.
        items(vm.tools, key = { "tool:" + it.name }) { tool ->
            Column {
                Text(tool.name, style = MaterialTheme.typography.titleMedium)
                Text(tool.description, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
