/*
 * Click handler that changes a MutableFlagState using one fixed String. Variants 0 and 2 toggle
 * that string in a Set held by the state, and every other variant, 1 or any other value,
 * overwrites the state with the string.
 */
package app.agent.ui

import androidx.compose.runtime.MutableState

class SelectionToggleAction(val value: String, val state: MutableState<Any?>, val variant: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0, 2 -> {
                // Removes the value from the set if present, otherwise adds it.
                // Variants 0 and 2 need the state to hold a Set, or the cast throws
                // ClassCastException. For example, {a, b} with value b becomes {a}, and {a} with
                // value b becomes {a, b}.
                val set = state.value as Set<String>
                val str = this.value
                state.value = if (set.contains(str)) set - str else set + str
            }
            // Here the state holds a String, and any earlier value is replaced.
            else -> this.state.value = this.value
        }
    }
}
