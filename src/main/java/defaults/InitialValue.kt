package defaults

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The initial value of a saveable state, by kind: 3 the settings screen's first page, "main". */
class InitialValue(val kind: Int) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("main")
}
