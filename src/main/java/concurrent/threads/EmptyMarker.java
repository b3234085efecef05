/*
 * Stateless singleton whose toString always yields the two characters {} on every call.
 */
package concurrent.threads;

/**
 * Singleton whose string form is "{}".
 */
public final class EmptyMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();

    @Override
    public final String toString() {
        return "{}";
    }
}
