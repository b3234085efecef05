/*
 * Applies the text held in a Compose MutableState when a settings action fires, with the action
 * chosen by caseId. The secondary constructor fixes caseId at 2, the port action. Each branch
 * reports its outcome with a short toast.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.QrPairingHelper
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Actions on a text input: pair a fleet node, save the escalation model, or update the port.
class PairingAction(
    val viewModel: AssistantViewModel,
    val context: Context,
    val input: MutableState<String>,
    val caseId: Int,
) : () -> Unit {

    constructor(context: Context, input: MutableState<String>, viewModel: AssistantViewModel) :
        this(viewModel, context, input, 2)

    override fun invoke() {
        when (caseId) {
            0 -> {
                // Case 0: Pair tailscale node
                val payload = QrPairingHelper.decodePayload(input.value)
                // A null payload leaves the input untouched so it can be corrected; only a
                // successful pair clears it.
                if (payload != null) {
                    viewModel.fleetManager.addNode(
                        payload.name,
                        payload.role,
                        payload.url,
                        payload.token,
                    )
                    input.value = ""
                    Toast.makeText(context, "Paired '${payload.name}'!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Invalid pairing code JSON", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // Case 1: Save escalation model ID
                viewModel.viewModelScope.launch(block = NodeRequestCoroutine(viewModel, input.value, 8))
                // The toast appears at once, before the save launched under index 8 has finished.
                Toast.makeText(context, "Escalation model saved", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Case 2: Save port number
                val port = input.value.toIntOrNull()
                // toIntOrNull yields 8080 for "8080" and null for "80a" or an empty field, in
                // which case no port is saved.
                if (port != null) {
                    viewModel.viewModelScope.launch { viewModel.setWifiPort(port) }
                    Toast.makeText(context, "Port updated", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Invalid port number", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
