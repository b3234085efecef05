/*
 * Another memberless TypedNode subtype, told apart from its siblings only by type.
 */
package app.types;

public interface LeafType
       extends TypedNode {
}
