/*
 * Converts a value from an input callback and writes it to one state holder; id picks the
 * conversion, and ids not listed fall to a plain String cast.
 */
package app.chat2

/** Writes a value coming from a text field or switch into [state]; [id] picks how the value is converted. */
public class StateSetterLambda(public val state: androidx.compose.runtime.MutableState<Any?>, public val id: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> state.value = value as String
            // A switch that is on gives SESSION; off gives NONE.
            1 -> state.value = if (value as Boolean) ChatToolsMode.SESSION else ChatToolsMode.NONE
            2 -> state.value = if (value as Boolean) ChatToolsMode.PERMANENT else ChatToolsMode.NONE
            7, 10, 11, 13 -> state.value = value as Boolean
            6 -> state.value = (value as String).take(4)
            else -> state.value = value as String
        }
    }
}
