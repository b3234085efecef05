package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Makes a remembered flag's initial state (kind 2: false). */
class StateFactory(val kind: Int) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
