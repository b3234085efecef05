/*
 * The obfuscated name under which the checked-in Hilt code (SwitchingProvider, the *_Factory
 * classes) names Dagger's provider type: it is dagger.internal.Provider, so a d_2 is one.
 */
package i7;

public interface d_2<T> extends dagger.internal.Provider<T> {
}
