/*
 * Readable stand-in name of kotlin.coroutines.jvm.internal.ContinuationImpl used by the app/flow
 * continuation frames. Java cannot see a Kotlin typealias, so this subclass stands for it.
 */
package continuations;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
    }
}
