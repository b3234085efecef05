/*
 * Memberless TypedNode subtype; implementers supply only getType from the parent.
 */
package app.types;

public interface ValueType
       extends TypedNode {
}
