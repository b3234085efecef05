/*
 * ComposableLambdaImpl under its obfuscated name: z1.a_2(tracked, key, block) is the composable
 * lambda of a singleton whose body is block (a function of its parameters, the composer and the
 * changed flags).
 */
package z1

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

class a_2(tracked: Boolean, key: Int, block: Any) : ComposableLambda by composableLambdaInstance(key, tracked, block)
