/*
 * Obfuscated name of kotlin.coroutines.Continuation, used as the completion type of continuation
 * frames. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package r7;

public interface c_2 extends kotlin.coroutines.Continuation<Object> {
}
