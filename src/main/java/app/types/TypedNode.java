/*
 * Root of the type-node interfaces: an implementer reports its TypeKind through getType.
 */
package app.types;

public interface TypedNode {
   TypeKind getType();
}
