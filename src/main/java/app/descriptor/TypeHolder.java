/*
 * Type marker carrying one KotlinType, set once at construction.
 */
package app.descriptor;

import app.markers.TypeMarkerBase;
import app.types.KotlinType;

public final class TypeHolder extends TypeMarkerBase {
    public final KotlinType type;

    public TypeHolder(KotlinType typeName) {
        this.type = typeName;
    }
}
