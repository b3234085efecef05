/*
 * Invented name of androidx.compose.runtime.MutableState, the state an onboarding click lambda
 * writes. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package app.runtime;

public interface MutableFlagState extends androidx.compose.runtime.MutableState<Object> {
}
