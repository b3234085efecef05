/*
 * Maps a variant number to one action on a local model, passing the model's id to the view model.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.agent.AiProvider
import app.agent.LocalModelInfo
import kotlinx.coroutines.launch

internal class ModelActionTask(
    private val variant: Int,
    private val viewModel: AssistantViewModel,
    private val modelRef: LocalModelInfo,
) {
    /**
     * Variants 0 and 4 select the model, 1 and 5 download it, and 2 and 6 cancel the download.
     * Every other value, including 3, launches NodeRequestCoroutine and returns without waiting
     * for it.
     */
    operator fun invoke(): Unit =
        when (variant) {
            0 -> viewModel.selectModel(AiProvider.LOCAL_GEMMA, modelRef.id)
            1 -> viewModel.downloadModel(modelRef.id)
            2 -> viewModel.cancelModelDownload(modelRef.id)
            4 -> viewModel.selectModel(AiProvider.LOCAL_GEMMA, modelRef.id)
            5 -> viewModel.downloadModel(modelRef.id)
            6 -> viewModel.cancelModelDownload(modelRef.id)
            else -> {
                viewModel.viewModelScope.launch { NodeRequestCoroutine(viewModel, modelRef.id, 2).invoke(this) }
                return
            }
        }
}
