/*
 * Invented name of androidx.compose.runtime.MutableIntState, the counter state of the onboarding
 * click lambdas. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package app.runtime;

public interface IntValueState extends androidx.compose.runtime.MutableIntState {
}
