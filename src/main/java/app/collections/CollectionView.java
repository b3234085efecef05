/*
 * A live Collection of an ArrayBackedMap's values: removing a value removes its whole entry from
 * the map, while adding throws UnsupportedOperationException. Lookups go through indexOfValue and
 * iteration through ArrayIterator in value mode. Bulk removals walk entries by index with valueAt.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionView implements Collection {
    public final ArrayBackedMap backing;

    public CollectionView(ArrayBackedMap backing) {
        this.backing = backing;
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        backing.clear();
    }

    @Override
    public boolean contains(Object element) {
        return backing.indexOfValue(element) >= 0;
    }

    @Override
    public boolean containsAll(Collection elements) {
        // Each element is searched for separately; an empty argument returns true.
        for (Object element : elements) {
            if (!contains(element)) return false;
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new ArrayIterator(backing, 1);
    }

    @Override
    public boolean remove(Object element) {
        ArrayBackedMap collection = backing;
        // Values may repeat, so only the entry at the single index indexOfValue returns is
        // removed.
        int index = collection.indexOfValue(element);
        if (index >= 0) {
            collection.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection elements) {
        boolean modified = false;
        ArrayBackedMap collection = backing;
        // Moves forward but advances i only when nothing was removed, because removeAt shifts the
        // next entry into slot i. Example: values [x, x, y] removing {x}: i=0 removes twice, then
        // y is kept at 0 and i becomes 1.
        for (int i = 0; i < collection.size; ) {
            if (elements.contains(collection.valueAt(i))) {
                collection.removeAt(i);
                modified = true;
            } else {
                i++;
            }
        }
        return modified;
    }

    @Override
    public boolean retainAll(Collection elements) {
        boolean modified = false;
        ArrayBackedMap collection = backing;
        // Same index handling as removeAll; an empty argument removes every entry.
        for (int i = 0; i < collection.size; ) {
            if (!elements.contains(collection.valueAt(i))) {
                collection.removeAt(i);
                modified = true;
            } else {
                i++;
            }
        }
        return modified;
    }

    @Override
    public int size() {
        return backing.size;
    }

    @Override
    public Object[] toArray() {
        int size = backing.size;
        Object[] result = new Object[size];
        ArrayBackedMap collection = backing;
        for (int i = 0; i < size; i++) {
            result[i] = collection.valueAt(i);
        }
        return result;
    }

    @Override
    public Object[] toArray(Object[] out) {
        int size = backing.size;
        // Same sizing rules as SetView.toArray, filled with values instead of keys.
        Object[] result = out.length < size
                ? (Object[]) Array.newInstance(out.getClass().getComponentType(), size)
                : out;
        ArrayBackedMap collection = backing;
        for (int i = 0; i < size; i++) {
            result[i] = collection.valueAt(i);
        }
        if (result.length > size) result[size] = null;
        return result;
    }
}
