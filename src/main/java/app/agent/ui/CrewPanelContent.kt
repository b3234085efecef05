/*
 * Renders one of two Compose layouts, chosen by a case index: the specialist crew screen or the
 * standalone and escalation settings card. Each secondary constructor packs its arguments into one
 * shared set of untyped fields and fixes the case, and invoke casts those fields back before
 * emitting the layout into the caller's scope. The crew layout stacks a takeover card when a
 * request is pending, the quick controls, the active-agent card, the unhired starter presets, and
 * one AgentCard per hired specialist, with callbacks remembered per agent. The settings layout
 * reads the shared states and routes every change to action objects bound to the view model.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.HumanTakeoverRequest
import ai.daldedor.mobileclaw.worker.SpecialistAgent
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.ActiveAgentContent
import app.components.ProviderChipsContent
import app.panels.PanelContent
import app.ui.AssistantViewModel
import app.ui.EscalationApplyAction
import app.ui.SettingToggleRow
import app.ui.SettingsLabels
import app.ui.SettingsSwitchAction
import app.ui.SpendCapChipsContent
import app.ui.TextStateUpdate
import app.ui.TrustedModeChange

// Holds the content of two layouts chosen by caseIndex: the crew panel (0) and the
// standalone/escalation settings card (1). Both share the same fields.
internal class CrewPanelContent private constructor(
    val caseIndex: Int,
    val receiver: Any?,
    val specialists: List<*>,
    val controller: Any?,
    val host: Any?,
    val takeoverRequest: State<*>,
    val trustedMode: State<*>,
    val escalationEnabled: State<*>,
    val keepModelLoaded: State<*>,
    val selectedAgentId: State<*>,
    val pendingAgent: MutableState<*>
) {
  /**
   * Crew-screen constructor: fixes caseIndex to 0, stores the active agent in receiver and the
   * onOpenChat callback in host, and passes every state through under its own name.
   */
  constructor(
      agent: SpecialistAgent?,
      specialists: ArrayList<SpecialistAgent>,
      controller: AgentRepository,
      onOpenChat: () -> Unit,
      takeoverRequest: State<*>,
      trustedMode: State<*>,
      escalationEnabled: State<*>,
      keepModelLoaded: State<*>,
      selectedAgentId: MutableState<*>,
      pendingAgent: MutableState<*>
  ) : this(
      0,
      agent,
      specialists,
      controller,
      onOpenChat,
      takeoverRequest,
      trustedMode,
      escalationEnabled,
      keepModelLoaded,
      selectedAgentId,
      pendingAgent
  )

  /**
   * Settings-card constructor: fixes caseIndex to 1 and stores its arguments in fields named for
   * the crew case. For example, escalationModel goes into controller, context into host,
   * trustedWorkerMode into takeoverRequest and trustedModeState into pendingAgent. The else branch
   * of invoke reverses exactly this mapping, so the two must be changed together.
   */
  constructor(
      settings: AssistantViewModel,
      trustedWorkerMode: MutableState<*>,
      trustedModeState: MutableState<*>,
      defaultEscalation: MutableState<*>,
      providers: List<*>,
      escalationModel: MutableState<*>,
      escalationProvider: MutableState<*>,
      context: Context,
      spendCap: MutableState<*>,
      keepLoaded: MutableState<*>
  ) : this(
      1,
      settings,
      providers,
      escalationModel,
      context,
      trustedWorkerMode,
      defaultEscalation,
      escalationProvider,
      spendCap,
      keepLoaded,
      trustedModeState
  )

  /**
   * The scope argument must be the PaddingValues of the enclosing screen in case 0, and is ignored
   * in case 1. Casts to generic types such as ArrayList<SpecialistAgent> are not checked at
   * runtime, so a wrong element type only fails later, where an element is used.
   */
  @OptIn(ExperimentalLayoutApi::class)
  @Suppress("UNCHECKED_CAST")
  @Composable
  operator fun invoke(scope: Any) {
    // A caseIndex of 0 selects the crew layout, and any other value selects the settings card.
    when {
          caseIndex == 0 -> {
              // A null receiver means there is no active agent, and the active-agent card below is
              // then skipped.
              val it = receiver as SpecialistAgent?
              val list = specialists as ArrayList<SpecialistAgent>
              val repository = controller as AgentRepository
              val onOpenChat = host as () -> Unit
              // Throws ClassCastException if the caller passes anything other than PaddingValues
              // while in case 0.
              val innerPadding = scope as PaddingValues
              // The outer padding is applied before verticalScroll, so the scroll viewport stays
              // inside the screen insets. The 16 dp padding after it pads the scrolled content
              // itself.
              Column(
                  modifier = Modifier
                      .fillMaxSize()
                      .padding(innerPadding)
                      .verticalScroll(rememberScrollState())
                      .padding(16.dp),
                  verticalArrangement = Arrangement.spacedBy(16.dp),
              ) {
                  // Reading value during composition subscribes this layout, so setting or
                  // clearing a takeover request adds or removes the highlighted card on
                  // recomposition.
                  val req = takeoverRequest.value as HumanTakeoverRequest?
                  if (req != null) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                        ),
                    ) {
                        // The card body is delegated to PanelContent case 3, which receives the
                        // pending request and the repository and is invoked in the card's
                        // ColumnScope.
                        PanelContent(3, req, repository)(this)
                    }
                  }
                  Card(
                      modifier = Modifier.fillMaxWidth(),
                      colors = CardDefaults.cardColors(
                          containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                      ),
                  ) {
                      // QuickControlsContent case 0 draws the titled column and then fills its
                      // chip row through a case 1 instance built from the same states.
                      QuickControlsContent(repository, trustedMode, escalationEnabled, keepModelLoaded, 0)(this)
                  }
                  if (it != null) {
                      Card(
                          modifier = Modifier.fillMaxWidth(),
                          colors = CardDefaults.cardColors(
                              containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f),
                          ),
                      ) {
                          // Receives the hired list, the selection state and pendingAgent as well
                          // as the active agent, so the card can work with the whole crew and not
                          // just the one agent.
                          ActiveAgentContent(it, list, selectedAgentId, repository, onOpenChat, pendingAgent)(this)
                      }
                  }
                  // Starter presets are matched to hired specialists only by id.
                  val starters = SpecialistAgentManager.STARTER_PRESETS
                  // Keeps presets whose id no hired specialist has. For example, with three
                  // presets and one of them already hired, two remain. When all are hired the list
                  // is empty and the whole quick-hire section is left out.
                  val toHire = starters.filter { preset -> list.none { it.id == preset.id } }
                  if (toHire.isNotEmpty()) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                      Text(
                        text = "Quick-Hire Starter Specialists",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                      )
                      FlowRow(
                          horizontalArrangement = Arrangement.spacedBy(8.dp),
                          verticalArrangement = Arrangement.spacedBy(8.dp),
                      ) {
                          // PanelContent case 4 receives only the unhired presets and emits its
                          // items directly into the FlowRow scope.
                          PanelContent(4, toHire, repository)(this)
                      }
                    }
                  }
                  // The count is the size of the full hired list, not the number of cards
                  // currently selected.
                  Text(
                    text = "Specialist Crew (${list.size})",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                  )
                  // With no hired specialists, a hint text replaces the card list.
                  if (list.isEmpty()) {
                    Text(
                      text = "No specialists hired yet. Tap a starter above, press + to hire one, or ask your Chief of Staff to hire a specialist for your next project.",
                      color = MaterialTheme.colorScheme.onSurfaceVariant,
                      style = MaterialTheme.typography.bodySmall,
                    )
                  } else {
                    for (agent in list) {
                        // The selection is compared as a nullable String, so a null selection
                        // marks no card as selected.
                        val isSelected = (selectedAgentId.value as String?) == agent.id
                        // Each remember call is keyed on the objects its action captures, so
                        // recomposition keeps the same handler instances and only builds new ones
                        // when the repository, the agent or the callback changes.
                        val onActivate = remember(repository, agent, onOpenChat) {
                            SetActiveAgentAction(repository, agent, onOpenChat, 0)
                        }
                        // Keyed only on the agent. Picking a card writes into the shared
                        // pendingAgent state through SelectAgentAction case 0.
                        val onPick = remember(agent) { SelectAgentAction(agent, pendingAgent, 0) }
                        // The two toggles are the same action class with case 0 and case 1, both
                        // bound to this agent and the repository.
                        val onPrimaryToggle = remember(repository, agent) { SpecialistToggleAction(repository, agent, 0) }
                        val onSecondaryToggle = remember(repository, agent) { SpecialistToggleAction(repository, agent, 1) }
                        val onInvoke = remember(repository, agent) { SpecialistInvokeAction(repository, agent, 0) }
                        AgentScaffold(
                            agent,
                            isSelected,
                            onActivate,
                            onPick,
                            onPrimaryToggle,
                            onSecondaryToggle,
                            onInvoke,
                        )
                    }
                  }
                  // Adds 64 dp of empty space after the last card at the end of the scrolled
                  // column.
                  Spacer(Modifier.height(64.dp))
              }
          }
          else -> {
              // The remaining casts undo the field mapping of the settings-card constructor.
              val settings = receiver as AssistantViewModel
              val escalationModel = controller as MutableState<String>
              val context = host as Context
              // From here on, the shared fields are renamed to their settings meanings, mirroring
              // the argument order of the constructor at the top of the class.
              val trustedWorkerMode = takeoverRequest
              val trustedModeState = pendingAgent
              val defaultEscalation = trustedMode
              val escalationProvider = escalationEnabled
              val spendCap = keepModelLoaded
              val keepLoaded = selectedAgentId
              Column(
                  modifier = Modifier.padding(16.dp),
                  verticalArrangement = Arrangement.spacedBy(14.dp),
              ) {
                  Text(
                    text = "Standalone & Escalation Controls",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                  )
                  // The cast throws if the state holds anything other than a Boolean, including
                  // null.
                  val trustedModeEnabled = trustedWorkerMode.value as Boolean
                  // Remembered on settings alone. Changes go through TrustedModeChange case 1 with
                  // trustedModeState, while the displayed value comes from trustedWorkerMode.
                  val onTrustedModeChange = remember(settings) { TrustedModeChange(settings, trustedModeState, 1) }
                  SettingToggleRow(
                      "Trusted Worker Mode",
                      "Allow local models to run UI, screenshot, file, and HTTP tools unattended",
                      trustedModeEnabled,
                      onTrustedModeChange,
                  )
                  // The summary text is chosen from the same state the toggle shows, so both
                  // switch together when defaultEscalation changes.
                  val escalationSummary = if (defaultEscalation.value as Boolean) {
                      "ON \u2014 Escalates local failures to your selected stronger provider (can also be set per bot in My Local Crew)"
                  } else {
                      "OFF \u2014 100% standalone. Never routes local tasks to cloud or VPS unless enabled per bot"
                  }
                  val escalationOn = defaultEscalation.value as Boolean
                  // A change is passed to the view model through SettingsSwitchAction case 10. The
                  // row only redraws when the defaultEscalation state itself changes.
                  val onEscalationChange = remember(settings) { SettingsSwitchAction(settings, 10) }
                  SettingToggleRow(
                      "Default Cloud / Node Escalation",
                      escalationSummary,
                      escalationOn,
                      onEscalationChange,
                  )
                  // The provider chips, the model field and the Apply button exist only while
                  // default escalation is on, and switching it off removes them from composition.
                  if (defaultEscalation.value as Boolean) {
                      Text(
                        text = "Escalation Provider",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                      )
                      FlowRow(
                          horizontalArrangement = Arrangement.spacedBy(6.dp),
                          verticalArrangement = Arrangement.spacedBy(6.dp),
                      ) {
                          // The provider list travels in the field named specialists. The chips
                          // receive both the model state and the provider state, so picking a
                          // provider can affect either.
                          ProviderChipsContent(specialists, settings, escalationModel, escalationProvider, 6)(this)
                      }
                      Row(
                          modifier = Modifier.fillMaxWidth(),
                          verticalAlignment = Alignment.CenterVertically,
                      ) {
                          // The text field shows escalationModel directly, and every keystroke is
                          // written back to that state by TextStateUpdate case 13.
                          val model = escalationModel.value
                          val onModelChange = remember(escalationModel) { TextStateUpdate(escalationModel, 13) }
                          // weight(1f) gives the field all the row width left over after the
                          // spacer and the button.
                          OutlinedTextField(
                              value = model,
                              onValueChange = onModelChange,
                              modifier = Modifier.weight(1f),
                              label = SettingsLabels.escalationModelLabel,
                              placeholder = SettingsLabels.escalationModelPlaceholder,
                              singleLine = true,
                          )
                          Spacer(Modifier.width(8.dp))
                          // The Apply handler is keyed on settings, the model state and the
                          // context. EscalationApplyAction case 1 receives the same state that the
                          // field edits.
                          val onApply = remember(settings, escalationModel, context) {
                              EscalationApplyAction(settings, context, escalationModel, 1)
                          }
                          Button(
                              onClick = onApply,
                              content = SettingsLabels.escalationApplyLabel,
                          )
                      }
                  }
                  Text(
                    text = "Per-Task Cloud Spend Cap",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                  )
                  // The spend-cap choices are drawn by SpendCapChipsContent case 7 from settings
                  // and the spendCap state.
                  FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                      SpendCapChipsContent(settings, spendCap, 7)(this)
                  }
                  val keepModelLoadedOn = keepLoaded.value as Boolean
                  // Changes go through SettingsSwitchAction case 11, while the displayed value
                  // comes from keepLoaded.
                  val onKeepLoadedChange = remember(settings) { SettingsSwitchAction(settings, 11) }
                  SettingToggleRow(
                      "Keep Model Loaded in Background",
                      "Prevents 5-minute background unload so tasks start immediately without a 10s reload",
                      keepModelLoadedOn,
                      onKeepLoadedChange,
                  )
              }
          }
      }
  }
}
