/*
 * Stateless singleton type marker, reached through INSTANCE, with no fields of its own.
 */
package app.descriptor;

import app.markers.TypeMarkerBase;

public final class NotNullMarker extends TypeMarkerBase {
    public static final NotNullMarker INSTANCE = new NotNullMarker();
}
