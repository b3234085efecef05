/*
 * Readable stand-in name of kotlin.coroutines.Continuation used by the app/flow continuation
 * frames. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package coroutines;

public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}
