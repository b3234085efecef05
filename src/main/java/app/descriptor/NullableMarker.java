/*
 * Stateless singleton type marker, reached through INSTANCE, that holds no data.
 */
package app.descriptor;

import app.markers.TypeMarkerBase;

public final class NullableMarker extends TypeMarkerBase {
    public static final NullableMarker INSTANCE = new NullableMarker();
}
