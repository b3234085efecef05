/*
 * Final class with no fields, methods or behaviour of its own.
 */
package app.channel;

public final class EmptyMarker {
}
