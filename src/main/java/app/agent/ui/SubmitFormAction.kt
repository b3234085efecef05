/*
 * Click handler that collects the current values of seven MutableFlagState fields and submits them
 * in one function call. Variant 0 casts the source to SevenArgFunction and any other variant casts
 * it to EightArgFunction. Each variant reads the same fields as different types, so the states
 * passed in must match the variant.
 */
package app.agent.ui

import androidx.compose.runtime.State
import app.agent.AiProvider

class SubmitFormAction(
    val source: Any,
    val nameState: State<*>,
    val customNameState: State<*>,
    val modelState: State<*>,
    val enabledState: State<*>,
    val keysState: State<*>,
    val keyState: State<*>,
    val routingState: State<*>,
    val variant: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            // The arguments go in this order: nameState as is, customNameState, modelState and
            // enabledState as Boolean, keysState only when enabledState is true, keyState only
            // when enabledState is true and not blank, and finally routingState copied to a list.
            // With enabledState false, both key arguments are null.
            0 -> {
                // Blank optional fields are passed as null.
                val enabled = enabledState.value as Boolean
                (source as (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Unit).invoke(
                    nameState.value as String,
                    (customNameState.value as String).takeIf { it.isNotBlank() },
                    modelState.value as Boolean,
                    enabled,
                    if (enabled) keysState.value as String else null,
                    if (enabled && !(keyState.value as String).isBlank()) keyState.value as String else null,
                    (routingState.value as Iterable<String>).toList(),
                )
            }
            else -> {
                // Blank fields fall back to the preceding field.
                val eightArgFunction = source as (Any?, Any?, Any?, Any?, List<String>, Any?, Any?, Any?) -> Unit
                // A blank nameState submits nothing. Otherwise a blank customNameState is replaced
                // by nameState, and a blank modelState by the stored customNameState value.
                // keysState becomes a list, routingState true sends a fixed AiProvider id while
                // false sends null, and the last argument is always null.
                val name = nameState.value as String
                if (!name.isBlank()) {
                    val role = (customNameState.value as String).ifBlank { name }
                    eightArgFunction.invoke(
                        name,
                        role,
                        (modelState.value as String).ifBlank { customNameState.value as String },
                        enabledState.value as String,
                        (keysState.value as Iterable<String>).toList(),
                        keyState.value as String,
                        if (routingState.value as Boolean) AiProvider.LOCAL_GEMMA.id else null,
                        null,
                    )
                }
            }
        }
    }
}
