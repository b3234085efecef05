/*
 * Invented name of kotlin.jvm.functions.Function0, the type of the onboarding click lambdas. Java
 * cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package app.fn;

public interface ClickAction extends kotlin.jvm.functions.Function0<Object> {
}
