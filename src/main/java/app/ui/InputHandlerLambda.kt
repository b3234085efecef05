/*
 * Turns a text or boolean input into state writes, or into a job launched on the session's
 * viewModelScope.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class InputHandlerLambda(val viewModel: ClientSession, val textState: r1.t0_2<Any?>, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val text = input as String
                textState.value = text
                // Only the session copy is trimmed, so " a/b " stays as typed in the field but is
                // stored as "a/b".
                viewModel.pullConfig.fieldValue = text.trim()
            }
            else -> {
                // true is written straight into textState. false leaves textState as it is and
                // launches ViewModelJob kind 9 instead.
                if (input as Boolean) {
                    textState.value = true
                } else {
                    viewModel.viewModelScope.launch(block = ViewModelJob(viewModel, false, null, 9))
                }
            }
        }
        return Unit
    }
}
