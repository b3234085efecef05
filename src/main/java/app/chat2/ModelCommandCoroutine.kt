/*
 * Branches on bb.q_2.D0 of the argument: when it is false, the name from bb.q_2.j1 goes into a new
 * SwitchModelCoroutine started with fb.f0_2.A; otherwise a usage line naming the current model is
 * posted.
 */
package app.chat2

/**
 * Handles the user typing "/model <model-name>".
 * If the name is provided, switches models immediately.
 * If no name is given, shows usage and the current model.
 */
internal suspend fun ChatViewModel.modelCommand(modelName: String) {
    if (!bb.q_2.D0(modelName)) {
        val name = bb.q_2.j1(modelName).toString()
        fb.f0_2.A(androidx.lifecycle.q0_2.g(this), null, null, SwitchModelCoroutine(this, name, null, 5), 3)
        return
    }
    val current = ib.t0_2.m(repository.currentModel)
    postSystemMessage("Usage: `/model <model-name>`\nCurrent model: " + current)
}
