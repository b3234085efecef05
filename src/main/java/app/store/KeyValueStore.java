/*
 * Defines a map-backed store that can snapshot, clear and bulk-load its entries.
 */
package app.store;

import java.util.Map;

public interface KeyValueStore {
    Map snapshot();
    void clear();
    void putAll(Map map);
}
