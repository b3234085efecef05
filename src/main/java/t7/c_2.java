/*
 * Obfuscated name of kotlin.coroutines.jvm.internal.ContinuationImpl, the base of the compiler's
 * continuation frames. Java cannot see a Kotlin typealias, so this subclass stands for it.
 */
package t7;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public c_2(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }
}
