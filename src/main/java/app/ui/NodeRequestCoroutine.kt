/*
 * Supplies block bodies for viewModelScope.launch that apply one string argument to the view
 * model, with caseIndex fixed at construction. Most branches are single preference writes. The
 * rest set search, model or status state before and after a suspending call, so observers see
 * progress and then the result.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// Suspending view-model actions that take one string argument, selected by caseIndex.
class NodeRequestCoroutine(
    val viewModel: AssistantViewModel,
    val connId: String,
    val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutine: CoroutineScope) {
        when (caseIndex) {
            0 -> viewModel.userPreferences.setUserName(connId)
            1 -> {
                // isSearching is cleared after either success or failure, once the lookup has
                // returned.
                viewModel.isSearching.value = true
                viewModel.searchStatus.value = "Searching Hugging Face litert-community..."
                viewModel.localModelManager.searchHuggingFace(connId)
                    .onSuccess { found ->
                        viewModel.localModels.value = viewModel.localModelManager.getAllModels()
                        viewModel.refreshLocalModelStates()
                        // An empty result still counts as success but reports that nothing extra
                        // matched.
                        viewModel.searchStatus.value = if (found.isEmpty()) {
                            "No additional .litertlm files found for '$connId'."
                        } else {
                            "Found ${found.size} live .litertlm model(s) on Hugging Face \u2014 scored for your device below."
                        }
                    }
                    .onFailure { err -> viewModel.searchStatus.value = "Hugging Face lookup failed: ${err.message}" }
                viewModel.isSearching.value = false
            }
            2 -> {
                // Deletion runs on the IO dispatcher; the refresh after it runs back in the
                // launching context.
                withContext(Dispatchers.IO) {
                    viewModel.localModelManager.deleteModel(connId)
                }
                viewModel.localModels.value = viewModel.localModelManager.getAllModels()
                viewModel.refreshLocalModelStates()
            }
            3 -> viewModel.connectorManager.connect(connId)
            4 -> {
                try {
                    // collect suspends for as long as the flow emits, so this branch holds its
                    // coroutine open. Each state replaces only this id's entry; for id b, {a=X}
                    // becomes {a=X, b=Y}.
                    viewModel.localModelManager.observeModelState(connId)
                        .collect { state ->
                            viewModel.localModelStates.update { curr -> curr + (connId to state) }
                        }
                } catch (e: kotlin.Exception) {
                    // If observation throws, all states are recomputed instead.
                    viewModel.refreshLocalModelStates()
                }
            }
            5 -> {
                // The pending text shows during the suspending ping and is then overwritten with
                // either the node summary or the error message.
                viewModel.selectText.value = "Pinging node over Tailscale..."
                viewModel.fleetManager.pingNode(connId)
                    .onSuccess { node ->
                        viewModel.selectText.value = "${node.name} is ${node.lastStatus} " +
                                "(${node.lastModel}, ${node.lastBatteryPct}% batt)"
                    }
                    .onFailure { err -> viewModel.selectText.value = "Ping failed: ${err.message}" }
            }
            6 -> viewModel.userPreferences.setTimezone(connId)
            7 -> viewModel.userPreferences.setSyncMode(connId)
            8 -> viewModel.userPreferences.setDevModelId(connId)
            9 -> viewModel.userPreferences.setAccessToken(connId)
            10 -> viewModel.userPreferences.setSessionKey(connId)
            11 -> viewModel.userPreferences.setLocale(connId)
            12 -> viewModel.userPreferences.setThemeName(connId)
            else -> viewModel.userPreferences.setUserId(connId)
        }
    }
}
