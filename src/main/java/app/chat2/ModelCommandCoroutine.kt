/*
 * Branches on whether the argument is blank: when it is not, the trimmed name is switched to in
 * the view model's scope; otherwise a usage line naming the current model is posted.
 */
package app.chat2

import kotlinx.coroutines.flow.first

/**
 * Handles the user typing "/model <model-name>".
 * If the name is provided, switches models immediately.
 * If no name is given, shows usage and the current model.
 */
internal suspend fun ChatViewModel.modelCommand(modelName: String) {
    if (!modelName.isBlank()) {
        val name = modelName.trim()
        switchModel(name)
        return
    }
    val current = repository.currentModel.first()
    postSystemMessage("Usage: `/model <model-name>`\nCurrent model: " + current)
}
