/*
 * Exposes a JVM-static checkKClass entry point on an otherwise empty abstract class.
 */
package app.util

import kotlin.reflect.KClass

internal abstract class KClassGuard {

 // Does nothing with its arguments.
 companion object { @JvmStatic fun checkKClass(target: KClassGuard, kClass: KClass<*>) { } }

}
