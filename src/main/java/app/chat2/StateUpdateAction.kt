/*
 * Runs one small state change or query, chosen by kind, against a single MutableState, so many
 * callbacks share one class. Setters return Unit, while kinds 1 and 2 return a computed value.
 */
package app.chat2

import androidx.compose.runtime.MutableState

class StateUpdateAction(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                state.value = false
                return Unit
            }
            1 -> {
                // Builds slash-command suggestions. Only input starting with "/" yields matches,
                // and the first space-separated word is matched case-insensitively against command
                // names. So "/Sum now" keeps the commands whose lowercase name starts with "/sum",
                // and any other input gives an empty list.
                val input = state.value as String
                return if (input.startsWith("/", false)) {
                    val prefix = input.split(" ")
                        .firstOrNull() ?: state.value as String
                    if (prefix.isBlank()) ListEntry.commands
                    else ListEntry.commands.filter {
                        it.name
                            .lowercase()
                            .startsWith(prefix.lowercase(), false)
                    }
                } else emptyList<SlashCommand>()
            }
            // True when the text has any non-whitespace character.
            2 -> return !(state.value as String).isBlank()
            3 -> {
                state.value = null
                return Unit
            }
            4, 5, 14, 17 -> {
                // The toggle kinds cast the value to Boolean, so the state must hold a non-null
                // Boolean or the cast throws.
                state.value = !(state.value as Boolean)
                return Unit
            }
            6 -> {
                setFlagState(state, true)
                return Unit
            }
            7 -> {
                setFlagState(state, false)
                return Unit
            }
            8, 11, 13, 16, 18, 19, 26, 28 -> {
                state.value = false
                return Unit
            }
            9, 25, 27 -> {
                state.value = null
                return Unit
            }
            10, 12, 15, 22, 23 -> {
                state.value = true
                return Unit
            }
            20 -> {
                state.value = "main"
                return Unit
            }
            21 -> {
                state.value = "local-models"
                return Unit
            }
            24 -> {
                state.value = false
                return Unit
            }
            else -> {
                state.value = !(state.value as Boolean)
                return Unit
            }
        }
    }

}
