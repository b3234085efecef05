/*
 * The settings screen's small jobs and buttons that the kind-switch classes construct: saving a
 * provider's base URL or token, blocking an app, the unattended-mode flag, the provider dialogs'
 * actions, and the clear-data confirm button.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Saves one per-provider string: kind 0 the base URL, kind 1 the token (API key). */
class ProviderSettingSaver(
    val viewModel: AssistantViewModel,
    val providerId: String,
    val value: String,
    unused: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            viewModel.settingsRepository.logEvent(providerId, value)
        } else {
            viewModel.settingsRepository.setNamedValue(providerId, value)
            viewModel.providerOptions.value = loadProviderTokens(viewModel)
        }
    }
}

/** Adds a package to the blocked apps (kind 0). */
class PackageActionJob(val viewModel: AssistantViewModel, val packageName: String, unused: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsRepository.setUserEmail(packageName)
    }
}

/** Writes one boolean setting, by DeviceActionLambda's variant (9: trusted, unattended worker mode). */
class ViewModelFlagJob(val viewModel: AssistantViewModel, val flag: Boolean, unused: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DeviceActionLambda(kind, viewModel, flag).invoke()
    }
}

typealias ViewModelJob = ViewModelFlagJob

/** The provider dialogs' buttons: kind 1 opens the login dialog, kind 2 confirms the pairing and closes it. */
class ProviderDialogAction(val viewModel: AssistantViewModel, val state: MutableState<Boolean>, val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = kind == 1
    }
}

val ProviderLoginButtonContent: @Composable RowScope.() -> Unit = { Text("Log in") }
val PairingConfirmButtonContent: @Composable RowScope.() -> Unit = { Text("Done") }

/** The clear-data dialog's confirm button: clears the conversation history and closes the dialog. */
class ConfirmButtonContent(val viewModel: AssistantViewModel, val state: MutableState<Boolean>, val kind: Int) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = {
            viewModel.clearHistory()
            state.value = false
        }) {
            ButtonLabelContent(23).Content()
        }
    }
}
