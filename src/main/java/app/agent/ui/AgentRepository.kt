/*
 * The crew panel's view model: the specialist crew and the active agent (SpecialistAgentManager,
 * under the names manager and agentManager), human takeover (TaskHarnessManager, as controller)
 * and the quick controls kept in the settings: trusted worker mode, remote escalation and keeping
 * the local model loaded.
 */
package app.agent.ui

import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.WorkerHttpServer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.agent.LocalModelRepository
import app.flow.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class AgentRepository(
    val manager: SpecialistAgentManager,
    val settingsRepository: SettingsRepository,
    val workerHttpServer: WorkerHttpServer,
    val localModelRepository: LocalModelRepository,
    val controller: TaskHarnessManager,
    val scopedMemoryManager: ScopedMemoryManager,
) : ViewModel() {
    val agentManager: SpecialistAgentManager get() = manager

    val trustedMode: StateFlow<Boolean> = settingsRepository.cacheFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val escalationEnabled: StateFlow<Boolean> = settingsRepository.pollFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val keepModelLoaded: StateFlow<Boolean> = settingsRepository.updates.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun fireSpecialist(id: String) = manager.fireSpecialist(id)

    fun hirePreset(id: String) = manager.hirePreset(id)

    fun setSpecialistThinking(id: String, enabled: Boolean) = manager.setSpecialistThinking(id, enabled)

    fun setSpecialistEscalation(id: String, enabled: Boolean) = manager.setSpecialistEscalation(id, enabled)
}

/** Writes a quick control: variant 0 trusted worker mode, any other remote escalation. */
class AgentSyncCoroutine(
    val owner: AgentRepository,
    val enabled: Boolean,
    val completion: Any?,
    val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> owner.settingsRepository.setAutoSyncEnabled(enabled)
            else -> owner.settingsRepository.setAnalyticsEnabled(enabled)
        }
    }
}
