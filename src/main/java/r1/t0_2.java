/*
 * Obfuscated name of androidx.compose.runtime.MutableState, the type of a click lambda's state
 * fields. Java cannot see the Kotlin typealias in State.kt, so this subinterface stands for it.
 */
package r1;

public interface t0_2 extends androidx.compose.runtime.MutableState<Object> {
}
