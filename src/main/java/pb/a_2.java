/*
 * Obfuscated name of kotlinx.coroutines.sync.Mutex, the type of the mutex a continuation frame
 * keeps. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package pb;

public interface a_2 extends kotlinx.coroutines.sync.Mutex {
}
