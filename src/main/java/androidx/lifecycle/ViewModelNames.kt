package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** ViewModelKt under its obfuscated name: g is viewModelScope. */
object q0_2 {
    @JvmStatic fun g(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

/** The unattended-mode dialog's decline (kind 21): the trusted worker mode stays off. */
class h0_2(val viewModel: app.ui.AssistantViewModel, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.ui.DeviceActionLambda(9, viewModel, false).invoke()
    }
}
