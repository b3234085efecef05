/*
 * Obfuscated name of kotlin.jvm.functions.Function1 (a one-argument lambda), the type of a
 * continuation frame's callback field. Java cannot see a Kotlin typealias, so this subinterface
 * stands for it.
 */
package c8;

public interface k_2 extends kotlin.jvm.functions.Function1<Object, Object> {
}
