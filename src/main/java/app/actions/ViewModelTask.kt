package app.actions

import app.ui.AssistantViewModel
import kotlinx.coroutines.CoroutineScope

/** Stores the failover chain's provider ids in order (kind 6). */
class ViewModelTask(val viewModel: AssistantViewModel, val ids: List<String>, unused: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsRepository.saveTrimmedList(ids)
    }
}
