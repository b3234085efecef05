/*
 * Marker subtype of TypedNode that declares no members of its own.
 */
package app.types;

public interface ElementType
       extends TypedNode {
}
