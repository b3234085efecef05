/*
 * Runs one action on a fleet node chosen by caseIndex: removing it synchronously, pinging it
 * through NodeRequestCoroutine, or launching a remote enqueue. The node id is read when invoke
 * runs.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.FleetNode
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Actions on a single fleet node, selected by caseIndex.
class NodeActionTask(
    val viewModel: AssistantViewModel,
    val node: FleetNode,
    val caseIndex: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                val nodeId = node.id
                viewModel.fleetManager.removeNode(nodeId)
                return kotlin.Unit
            }
            1 -> {
                val nodeId = node.id
                // Index 5 pings the node and writes the outcome to selectText.
                viewModel.viewModelScope.launch(block = NodeRequestCoroutine(viewModel, nodeId, 5))
                return kotlin.Unit
            }
            else -> {
                // Any caseIndex other than 0 or 1 enqueues.
                val nodeId = node.id
                viewModel.viewModelScope.launch { viewModel.remoteActionEnqueue(nodeId) }
                return kotlin.Unit
            }
        }
    }
}
