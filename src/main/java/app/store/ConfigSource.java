/*
 * Describes a named configuration source that exposes its key-value store and a yc.a_2 policy.
 */
package app.store;

public interface ConfigSource {
    String getName();

    KeyValueStore getStore();

    yc.a_2 getPolicy();
}
