/*
 * Dispatches on mode to act as many small callbacks. Modes 0 and 2 return Unit, modes 1 and 3–7
 * emit the status labels and add-skill icon of the skills screen, and the remaining modes look up
 * a serializer for a class.
 */
package app.skills

import app.ui.compose.Text
import app.ui.compose.IconButtonComposables
import app.icons.AppIcons
import app.data.SerializerLookup
import app.data.TypeArgument
import app.data.TypeArgumentSerializer
import app.data.TypeCache
import app.data.BuiltinSerializers
import kotlin.reflect.KClass

internal class SkillFlowLambda(val mode: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(kClass: Any?, empty: Any?): Any? = when (mode) {
        0 -> Unit
        1 -> Text(text = "Scanning...")
        2 -> Unit
        3 -> Text(text = "Installing...")
        4 -> Text(text = "Installed")
        5 -> Text(text = "Install Failed")
        6 -> Text(text = "Skills Library")
        7 -> IconButtonComposables.Icon(imageVector = AppIcons.add(), contentDescription = "Add skill")
        // Casts the first argument to a KClass and the second to a type-argument list. The !!
        // throws if resolveAll returns null, and the serializer from find is returned as is.
        8 -> {
            SerializerLookup.find(
                kClass as KClass<*>,
                SerializerLookup.resolveAll(TypeCache.shared, empty as List<TypeArgument>, true)!!,
                TypeArgumentSerializer(2, empty as List<TypeArgument>)
            )
        }
        else -> {
            // Same lookup with tag 3, but a found serializer is wrapped as nullable. A null result
            // stays null.
            SerializerLookup.find(
                kClass as KClass<*>,
                SerializerLookup.resolveAll(TypeCache.shared, empty as List<TypeArgument>, true)!!,
                TypeArgumentSerializer(3, empty as List<TypeArgument>)
            )?.let { BuiltinSerializers.nullable(it) }
        }
    }
}
