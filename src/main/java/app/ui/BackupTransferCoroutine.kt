/*
 * Runs a backup export, a backup import or a custom model import against the given Uri, chosen by
 * variant, and reports the result through the view model's state.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.CrewBackupManager
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class BackupTransferCoroutine(
    private val variant: Int,
    private val viewModel: AssistantViewModel,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    /** The form Java callers use (view model, uri, continuation slot, variant). */
    constructor(viewModel: AssistantViewModel, uri: Uri, unused: Any?, variant: Int) : this(variant, viewModel, uri)

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val backupManager: CrewBackupManager = viewModel.crewBackupManager
                // Success and failure text both go into importError, so the export result also
                // appears there. On failure, a direction prefix is added before the exception
                // message.
                backupManager.exportToUri(uri).onSuccess {
                    viewModel.importError.value = it
                }.onFailure { error ->
                    viewModel.importError.value = "Export failed: ${error.message}"
                }
            }
            1 -> {
                val backupManager: CrewBackupManager = viewModel.crewBackupManager
                backupManager.importFromUri(uri).onSuccess {
                    viewModel.importError.value = it
                }.onFailure { error ->
                    viewModel.importError.value = "Import failed: ${error.message}"
                }
            }
            else -> {
                // After the import, the list is read again from the manager, so localModels shows
                // the import before the states are refreshed.
                viewModel.localModelManager.importCustomModel(uri)
                viewModel.localModels.value = viewModel.localModelManager.getAllModels()
                viewModel.refreshLocalModelStates()
            }
        }
    }
}
