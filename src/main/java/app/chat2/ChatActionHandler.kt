/*
 * A string callback: action 0 switches the model in the view model's scope, and any other action
 * sends the string.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ChatActionHandler(private val viewModel: ChatViewModel, private val action: Int) : (String) -> Unit {
        override fun invoke(value: String) {
            when (action) {
                0 -> viewModel.viewModelScope.launch { viewModel.switchModel(value) }
                else -> viewModel.send(value)
            }
        }
    }
