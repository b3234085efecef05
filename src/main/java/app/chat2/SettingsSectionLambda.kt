/*
 * Draws one of six settings-screen blocks from a single composable function object: a match search
 * bar, a specialist-agent card, a provider failover card, an external server form with its list,
 * an on-device tuning card, and the grouped model dropdown entries. Each typed constructor fixes
 * the variant number and moves its arguments into the six untyped slots, in the order that
 * variant's branch of invoke casts them back. The generic constructor leaves both the variant and
 * the slot order to the caller. Nothing is written directly here: edits and clicks go through
 * remembered callback objects that hold the caller's state holders and view models, so the caller
 * owns all state and this block only reads it.
 */
package app.chat2

import ai.daldedor.mobileclaw.worker.McpServerConfig
import ai.daldedor.mobileclaw.worker.SpecialistAgent
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import chat.AgentComponents
import chat.AgentPrimaryAction
import chat.AgentSecondaryAction
import app.agent.ui.ChatViewModel
import chat.ModelPickAction
import chat.agentModelSummary
import chips.ChipGroupContent
import common.ConfigToggle
import kotlinx.coroutines.CoroutineScope
import models.ModelRowContent
import picker.PickerContent
import app.agent.AiModel
import app.agent.AiProvider
import app.ui.AssistantViewModel
import settings.FallbackChoice
import settings.ServerFormSubmit
import settings.SettingsComponents
import settings.ViewModelAction
import settings.ViewModelSwitch

// Bodies of several settings cards and of the model dropdown menu.
// [variant] selects the block drawn by [invoke]; the six captured values
// are read with the meaning that block gives them.
@OptIn(ExperimentalLayoutApi::class)
@Suppress("UNCHECKED_CAST")
class SettingsSectionLambda private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
) : @Composable (Any) -> Unit {

    /**
     * Builds variant 1, the agent card. The slot order differs from the parameter order: expanded
     * goes into the first slot and agent into the third, which is the order branch 1 of invoke
     * casts them in.
     */
    constructor(
        agent: SpecialistAgent,
        activeAgents: ArrayList<*>,
        activeAgentId: State<String?>,
        viewModel: ChatViewModel,
        onToggle: () -> Unit,
        expanded: MutableState<*>,
    ) : this(1, expanded, activeAgentId, agent, activeAgents, viewModel, onToggle)

    /**
     * Passes every argument through unchanged, so the caller must choose a variant whose branch
     * casts each slot to a matching type. A slot that is not an instance of the cast's class
     * throws ClassCastException when that branch composes. Only the type arguments of casts such
     * as State<Boolean> go unchecked, so a wrong element type surfaces later, where the value is
     * read.
     */
    constructor(
        first: Any,
        second: MutableState<*>,
        third: Any,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
        sixth: MutableState<*>,
        variant: Int,
    ) : this(variant, first, second, third, fourth, fifth, sixth)

    /**
     * Builds the model dropdown with variant 5. No branch matches 5 explicitly, so it falls to the
     * else branch of invoke, as any number other than 0 to 4 would.
     */
    constructor(
        models: ArrayList<*>,
        viewModel: AssistantViewModel,
        selectedModelId: String,
        expanded: MutableState<*>,
        customModelTarget: MutableState<*>,
        customModelDraft: MutableState<*>,
    ) : this(5, expanded, models, customModelTarget, viewModel, selectedModelId, customModelDraft)

    /**
     * Builds variant 3, the external server card. The three text holders belong to the caller, so
     * the typed name, URL and secret live in the caller's state rather than in this object.
     */
    constructor(
        viewModel: AssistantViewModel,
        context: Context,
        serverName: MutableState<String>,
        serverUrl: MutableState<String>,
        serverSecret: MutableState<String>,
        servers: MutableState<*>,
    ) : this(3, serverName, servers, serverUrl, viewModel, context, serverSecret)

    /**
     * Builds variant 0, the search bar. searchVisible lands in the third slot and the coroutine
     * scope in the fourth, matching the casts in branch 0.
     */
    constructor(
        query: MutableState<String>,
        matches: State<List<*>>,
        scope: CoroutineScope,
        listState: LazyListState,
        searchVisible: MutableState<*>,
        currentMatch: MutableIntState,
    ) : this(0, query, matches, searchVisible, scope, listState, currentMatch)

    /**
     * Body of variant 4, drawn by its own method. Its slots come from the generic constructor,
     * with the view model in the first slot and the four observed states after it.
     */
    @Composable
    private fun TuningSection() {
        // Each State below is read through .value during composition, which subscribes this block,
        // so a change in the view model's state recomposes the card with the new value.
        val viewModel = first as AssistantViewModel
        val statusMessage = second as State<String?>
        val largeModels = third as State<Boolean>
        val thinkingMode = fourth as State<Boolean>
        val multiTokenPrediction = fifth as State<Boolean>
        val contextSize = sixth as State<*>
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "On-Device Tuning",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The remember key ties the action object to this view model instance, so a new
                // one is built only when a different view model arrives. The integer argument is
                // all that separates it from the failover card's two ViewModelAction buttons.
                OutlinedButton(
                    onClick = remember(viewModel) { ViewModelAction(viewModel, 2) },
                    content = SettingsComponents.tuningButtonContent,
                )
            }
            // Copied into a local so the null check smart-casts it. With a null message the status
            // text is left out entirely rather than drawn empty.
            val status = statusMessage.value
            if (status != null) {
                Text(
                    status,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
                    Text(
                        "Large Models & QAT Mode (12 GB+ / S26+ / Tablet)",
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        "Unlocks 16K context and bypasses RAM safety blocks for larger QAT/int8 models.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The switch only reports the requested value to the ViewModelSwitch callback. Its
                // checked position follows largeModels alone, so it moves only when that state
                // changes.
                Switch(
                    checked = largeModels.value,
                    onCheckedChange = remember(viewModel) { ViewModelSwitch(viewModel, 1) },
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
                    Text(
                        "Thinking Mode (<|think|>)",
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        "OFF = fast UI & relay tasks. ON = deeper step-by-step reasoning.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Same pattern as the large-model switch. The three switches differ only in the
                // integer handed to ViewModelSwitch, so moving a row must keep its integer with
                // it.
                Switch(
                    checked = thinkingMode.value,
                    onCheckedChange = remember(viewModel) { ViewModelSwitch(viewModel, 2) },
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
                    Text(
                        "Multi-Token Prediction (MTP)",
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        "Faster on GPU; keep OFF on CPU / 4 GB phones to prevent thrashing.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Switch(
                    checked = multiTokenPrediction.value,
                    onCheckedChange = remember(viewModel) { ViewModelSwitch(viewModel, 3) },
                )
            }
            Text(
                "Max Context Window",
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.labelMedium,
            )
            // 16K is only offered while large-model mode is on
            val contextOptions = if (largeModels.value) {
                // With largeModels true the chips run from 2048 to 16384. If it turns false while
                // contextSize holds 16384, the list no longer contains that value, although
                // nothing here rewrites contextSize.
                listOf(2048, 4096, 8192, 16384)
            } else {
                listOf(2048, 4096, 8192)
            }
            // ChipGroupContent gets the option list, the view model and the current size. Choosing
            // a size goes through those objects; this block never writes contextSize itself.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = ChipGroupContent(contextOptions, viewModel, contextSize, 12),
            )
        }
    }

    @Composable
    override fun invoke(scope: Any) {
        when (variant) {
            0 -> {
                val query = first as MutableState<String>
                val matches = second as State<List<*>>
                val searchVisible = third as MutableState<*>
                val coroutineScope = fourth as CoroutineScope
                val listState = fifth as LazyListState
                val currentMatch = sixth as MutableIntState
                // Keyed on query and built with both the query holder and the match-index holder,
                // so a text edit can touch the current match as well as the text.
                val onQueryChange = remember(query) { QueryUpdate(query, currentMatch, 0) }
                val matchCount = matches.value.size
                // Shown position is 1-based; 0 when nothing matches
                val position = if (matches.value.isNotEmpty()) currentMatch.intValue + 1 else 0
                // Both step callbacks are rebuilt when the match state, scope or list state
                // changes, and they differ only in their final integer. They get the LazyListState
                // and the scope so a step can drive list scrolling, which needs a coroutine.
                val onPrevious = remember(matches, coroutineScope, listState) {
                    MatchStep(coroutineScope, matches, currentMatch, listState, 0)
                }
                val onNext = remember(matches, coroutineScope, listState) {
                    MatchStep(coroutineScope, matches, currentMatch, listState, 1)
                }
                // Closing receives the visibility flag, the query and the match index together, so
                // one click can update all three.
                val onClose = remember(searchVisible, query) {
                    SearchDismiss(searchVisible, query, currentMatch, 1)
                }
                // The bar receives plain values and callbacks, not state holders, so it redraws
                // from these arguments each time this branch recomposes.
                MatchSearchBar(query.value, onQueryChange, matchCount, position, onPrevious, onNext, onClose)
            }
            1 -> {
                val expanded = first as MutableState<*>
                val activeAgentId = second as State<String?>
                val agent = third as SpecialistAgent
                val activeAgents = fourth as ArrayList<*>
                val viewModel = fifth as ChatViewModel
                val onToggle = sixth as () -> Unit
                Column(modifier = Modifier.padding(16.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "${agent.emoji} ${agent.name}",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium,
                            )
                            // Pluralises by count: a size of 1 gives "Managing 1 specialist",
                            // while 0 or 3 give "specialists".
                            Text(
                                "${agent.roleTitle} \u00b7 Managing ${activeAgents.size} specialist" +
                                    (if (activeAgents.size == 1) "" else "s"),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Ids are compared with ==, so they match by value. Reading activeAgentId
                        // here makes the badge appear or vanish as soon as the active agent
                        // changes.
                        if (activeAgentId.value == agent.id) {
                            Text(
                                "ACTIVE",
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        agentModelSummary(agent),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "Set Chief of Staff to a cloud/OpenRouter model to plan & verify while specialists run locally\u2014or run everything 100% on-device.",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Rebuilt whenever the view model, agent or toggle callback changes, so
                        // the click always targets the agent currently drawn.
                        Button(
                            onClick = remember(viewModel, agent, onToggle) {
                                AgentPrimaryAction(viewModel, agent, onToggle, 1)
                            },
                            modifier = Modifier.weight(1f),
                            content = AgentComponents.primaryButtonContent,
                        )
                        // Keyed only on agent. It receives the expanded holder so the secondary
                        // action can change the card's expanded state.
                        OutlinedButton(
                            onClick = remember(agent) { AgentSecondaryAction(agent, expanded, 1) },
                            content = AgentComponents.secondaryButtonContent,
                        )
                    }
                }
            }
            2 -> {
                val providers = first as ArrayList<AiProvider>
                val fallbackChain = second as State<List<String>>
                val viewModel = third as AssistantViewModel
                val failoverEnabled = fourth as State<Boolean>
                val primaryProvider = fifth as State<AiProvider>
                // Typed as Number, so the view model may store any numeric kind; the text below
                // converts it with toInt.
                val maxFallbackAttempts = sixth as State<Number>
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Provider Failover",
                            modifier = Modifier.weight(1f),
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Uses a method reference instead of a remembered callback. The checked
                        // value comes from failoverEnabled, so the switch moves only when that
                        // state changes.
                        Switch(
                            checked = failoverEnabled.value,
                            onCheckedChange = viewModel::setFailoverEnabled,
                        )
                    }
                    Text(
                        "Auto-retry on a different provider when the primary returns 429/408/502/503/504 or a network timeout. Auth errors and other 4xx do NOT trigger failover.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // With failover off, the primary line, both pickers, the attempt count and
                    // both buttons are not composed at all, and none of their callbacks exist.
                    if (failoverEnabled.value) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "Primary: ${primaryProvider.value.displayName} (current)",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Each slot hides the provider already picked for the other slot
                        SettingsComponents.FallbackProviderPicker(
                            "Fallback 1",
                            fallbackChain.value.getOrNull(0),
                            providers.filter { it.id != fallbackChain.value.getOrNull(1) },
                            remember(fallbackChain, viewModel) { FallbackChoice(viewModel, fallbackChain, 0) },
                        )
                        // Mirrors the first slot. With the chain ["x", "y"], slot 1 leaves out "y"
                        // and slot 2 leaves out "x". With the single entry ["x"], getOrNull(1) is
                        // null, so slot 1 filters nothing while slot 2 omits "x". The trailing 0
                        // and 1 passed to FallbackChoice match the chain positions each picker
                        // reads.
                        SettingsComponents.FallbackProviderPicker(
                            "Fallback 2",
                            fallbackChain.value.getOrNull(1),
                            providers.filter { it.id != fallbackChain.value.getOrNull(0) },
                            remember(fallbackChain, viewModel) { FallbackChoice(viewModel, fallbackChain, 1) },
                        )
                        // toInt truncates whatever Number the state holds, so 2.0 and 2L both show
                        // as 2.
                        Text(
                            "Max fallback attempts: ${maxFallbackAttempts.value.toInt()} (1 = try one fallback; 2 = try both)",
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The two buttons share the same remember key and differ only in the
                            // integer passed to ViewModelAction.
                            OutlinedButton(
                                onClick = remember(viewModel) { ViewModelAction(viewModel, 0) },
                                content = SettingsComponents.failoverFirstButtonContent,
                            )
                            OutlinedButton(
                                onClick = remember(viewModel) { ViewModelAction(viewModel, 1) },
                                content = SettingsComponents.failoverSecondButtonContent,
                            )
                        }
                    }
                }
            }
            3 -> {
                val serverName = first as MutableState<String>
                // The generic constructor only requires a MutableState here, and the
                // List<McpServerConfig> element type is unchecked, so a wrong element type fails
                // only when the loop below reads a config.
                val servers = second as State<List<McpServerConfig>>
                val serverUrl = third as MutableState<String>
                val viewModel = fourth as AssistantViewModel
                val context = fifth as Context
                val serverSecret = sixth as MutableState<String>
                McpServersSection(viewModel, context, serverName, serverUrl, serverSecret, servers)
            }
            // The other branches cast their slots inline; this one delegates to TuningSection.
            4 -> TuningSection()
            else -> {
                val expanded = first as MutableState<*>
                // Each pair holds a provider and one of its models. The list may mix providers in
                // any order, since the grouping below collects them.
                val models = second as ArrayList<Pair<AiProvider, AiModel>>
                val customModelTarget = third as MutableState<*>
                val viewModel = fourth as AssistantViewModel
                val selectedModelId = fifth as String
                val customModelDraft = sixth as MutableState<*>
                // groupBy keeps the first-seen order of providers and of models within each
                // provider. For example, [(A,m1),(B,m2),(A,m3)] yields A with m1 and m3, then B
                // with m2.
                for ((provider, entries) in models.groupBy { it.first }) {
                    // Provider name as a non-selectable header
                    DropdownMenuItem(
                        text = PickerContent(provider, 2),
                        onClick = remember { io.ktor.http.c_2(24) },
                        enabled = false,
                    )
                    // The provider is taken from each pair again rather than from the group key.
                    // The remember key uses its ordinal together with the model and the view
                    // model.
                    for ((itemProvider, model) in entries) {
                        // selectedModelId goes to the row content so the current model can be
                        // marked there; this loop neither filters nor reorders it.
                        DropdownMenuItem(
                            text = ModelRowContent(13, model, selectedModelId),
                            onClick = remember(viewModel, itemProvider.ordinal, model) {
                                // The pick receives expanded so that choosing a model can change
                                // the menu's expanded state in the same click.
                                ModelPickAction(viewModel, itemProvider, model, expanded, 4)
                            },
                        )
                    }
                    // Only providers that are neither local nor on a fixed catalog get the extra
                    // entry. A local provider shows just its header and its models.
                    if (!provider.isLocal() && !provider.isFixedCatalog) {
                        DropdownMenuItem(
                            text = SettingsComponents.customModelItemText,
                            onClick = remember(provider.ordinal) {
                                ModelPickAction(provider, customModelTarget, customModelDraft, expanded)
                            },
                        )
                    }
                }
            }
        }
    }
}
