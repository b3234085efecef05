/*
 * Draws the crew panel's quick-control chips in two passes chosen by caseIndex. Case 0 lays out a
 * titled column with a FlowRow, then builds a case 1 instance with the same repository and states
 * to fill that row. Case 1 emits two filter chips for the trustedMode and escalationEnabled
 * states, each flipped through ToggleStateAction with the repository, plus an assist chip labelled
 * from keepModelLoaded. The states are only read here, and all writes happen inside the action
 * objects.
 */
package app.agent.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.StateLabel

/**
 * caseIndex 0 produces the framed header and row, and any other value produces only the chips,
 * which must therefore run inside a FlowRow scope.
 */
internal class QuickControlsContent(
    val controller: AgentRepository,
    val trustedMode: State<*>,
    val escalationEnabled: State<*>,
    val keepModelLoaded: State<*>,
    val caseIndex: Int
) {
  @OptIn(ExperimentalLayoutApi::class)
  @Composable
  operator fun invoke(scope: Any) {
      when {
          caseIndex == 0 -> {
              Column(
                  modifier = Modifier.padding(14.dp),
                  verticalArrangement = Arrangement.spacedBy(8.dp),
              ) {
                  Text(
                    text = "Quick Controls",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                  )
                  FlowRow(
                      horizontalArrangement = Arrangement.spacedBy(8.dp),
                      verticalArrangement = Arrangement.spacedBy(6.dp),
                  ) {
                      // Recurses exactly once, because the inner instance always has case 1.
                      QuickControlsContent(controller, trustedMode, escalationEnabled, keepModelLoaded, 1)(this)
                  }
              }
          }
          else -> {
              // The cast throws if the state holds a non-Boolean value or null.
              val trustedModeEnabled = trustedMode.value as Boolean
              val onTrustedModeClick = remember(controller, trustedMode) {
                  ToggleStateAction(controller, trustedMode, 0)
              }
              FilterChip(
                  selected = trustedModeEnabled,
                  onClick = onTrustedModeClick,
                  label = { StateLabel(trustedMode, 2)() },
                  leadingIcon = QuickControlIcons.leadingIcon,
              )
              // This local Boolean hides the property of the same name, so this.escalationEnabled
              // is used below wherever the State object itself is needed.
              val escalationEnabled = escalationEnabled.value as Boolean
              val onEscalationClick = remember(controller, this.escalationEnabled) {
                  ToggleStateAction(controller, this.escalationEnabled, 1)
              }
              FilterChip(
                  selected = escalationEnabled,
                  onClick = onEscalationClick,
                  label = { StateLabel(this.escalationEnabled, 3)() },
              )
              // remember has no keys here, so one handler instance lasts for as long as this chip
              // stays in composition.
              val onStatusClick = remember { {} }
              AssistChip(
                  onClick = onStatusClick,
                  label = { StateLabel(keepModelLoaded, 1)() },
              )
          }
      }
  }
}
