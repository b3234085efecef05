/*
 * Obfuscated name of kotlin.jvm.functions.Function0 (a no-argument lambda), the type of a task's
 * action. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package c8;

public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
