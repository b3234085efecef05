/*
 * Iterates by index over an ArrayBackedMap's keys or values, or over an ArrayBackedCollection's
 * elements, reading each element from source at cursor. It snapshots size at construction and
 * keeps it in step with its own remove(). That method steps cursor back, so the element shifted
 * into the removed slot is returned next.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ArrayIterator implements Iterator, KMappedMarker {
    public int cursor;
    public boolean canRemove;
    public int size;
    public int kind; // 0 = map keys, 1 = map values, otherwise array-backed elements
    public Object source;

    public ArrayIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        // Compares against the size snapshot, so changes made to source other than through this
        // iterator are not seen.
        return cursor < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        Object result;
        switch (kind) {
            case 0:
                result = ((ArrayBackedMap) source).keyAt(cursor);
                break;
            case 1:
                result = ((ArrayBackedMap) source).valueAt(cursor);
                break;
            default:
                result = ((ArrayBackedCollection) source).elements[cursor];
                break;
        }
        cursor++;
        canRemove = true;
        return result;
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        // Trace with size 3: next() returns index 0 and leaves cursor at 1. remove() then sets
        // cursor to 0, removes index 0 and drops size to 2, so the next call returns the element
        // that moved down to 0.
        cursor--;
        switch (kind) {
            // For both map kinds removeAt deletes the whole entry, key and value together.
            case 0:
                ((ArrayBackedMap) source).removeAt(cursor);
                break;
            case 1:
                ((ArrayBackedMap) source).removeAt(cursor);
                break;
            default:
                ((ArrayBackedCollection) source).removeAt(cursor);
                break;
        }
        size--;
        // Cleared so a second remove() without a new next() throws instead of deleting another
        // element.
        canRemove = false;
    }

    public ArrayIterator(ArrayBackedCollection collection) {
        this(collection.size);
        kind = 2;
        this.source = collection;
    }

    public ArrayIterator(ArrayBackedMap collection, int kind) {
        this(collection.size);
        this.kind = kind;
        switch (kind) {
            case 1:
                this.source = collection;
                break;
            default:
                this.source = collection;
                break;
        }
    }
}
