/*
 * Builds click handlers for the provider login and pairing-confirm buttons, each tied to a view
 * model and the Boolean state that controls its dialog. The buttons hand off to
 * ProviderDialogAction with a kind number. providerLoginHandler returns a callback that starts the
 * connect call in the background and clears the state without waiting for it to finish.
 */
package app.ui

import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Button that runs the provider dialog action (kind 1) for [state]. */
@Composable
fun ProviderLoginButton(viewModel: AssistantViewModel, state: MutableState<Boolean>) {
    // Remembered per view model, so recompositions reuse one handler object.
    val onClick = remember(viewModel) { ProviderDialogAction(viewModel, state, 1) }
    TextButton(onClick = onClick, content = ProviderLoginButtonContent)
}

/** Hands the provider id and token to the view model in the background, then clears [state]. */
fun providerLoginHandler(
    viewModel: AssistantViewModel,
    state: MutableState<Boolean>,
): (String, String) -> Unit = { providerId, token ->
    viewModel.viewModelScope.launch { viewModel.connectProvider(providerId, token) }
    state.value = false
}

/** Confirm button of the pairing dialog; runs the provider dialog action (kind 2). */
@Composable
fun PairingConfirmButton(viewModel: AssistantViewModel, state: MutableState<Boolean>) {
    val onClick = remember(viewModel) { ProviderDialogAction(viewModel, state, 2) }
    Button(onClick = onClick, content = PairingConfirmButtonContent)
}
