/*
 * Marker subtype of TypedNode; it adds no methods beyond getType.
 */
package app.types;

public interface GroupType
       extends TypedNode {
}
