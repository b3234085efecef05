/*
 * Obfuscated name of dagger.internal.Provider, the type of Hilt's generated factories and of the
 * providers they read. Java cannot see a Kotlin typealias, so this subinterface stands for it.
 */
package i7;

public interface d_2<T> extends dagger.internal.Provider<T> {
}
