/*
 * Button callback that launches its work in the view model's scope. Kind 0 goes straight to
 * completion, and any other kind runs startLocalSetup.
 */
package app.onboarding

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class OnboardingAction(val viewModel: OnboardingViewModel, val onDone: () -> Unit, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel1 = viewModel
                viewModel1.viewModelScope.launch {
                    // onDone runs only after the completion flag has been written.
                    viewModel1.userPreferences.setOnboardingCompleted(true)
                    onDone.invoke()
                }
            }

            else -> {
                val viewModel2 = viewModel
                viewModel2.viewModelScope.launch {
                    startLocalSetup(viewModel2, onDone)
                }
            }
        }
    }
}
