/*
 * A live Set of an ArrayBackedMap's keys: reads and removals go straight through to the map, while
 * add and addAll throw UnsupportedOperationException. Iteration uses ArrayIterator in key mode,
 * and the other methods walk keys by index with keyAt.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class SetView implements Set {
    public final ArrayBackedMap backing;

    public SetView(ArrayBackedMap backing) {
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
        return backing.containsKey(element);
    }

    @Override
    public boolean containsAll(Collection elements) {
        return backing.containsAllKeys(elements);
    }

    @Override
    public boolean equals(Object other) {
        // Equal when sizes match and every element of the other set is a key here. A
        // NullPointerException or ClassCastException from that lookup counts as not equal.
        if (this == other) return true;
        if (other instanceof Set) {
            try {
                Set other_set = (Set) other;
                return backing.size == other_set.size() && backing.containsAllKeys(other_set);
            } catch (NullPointerException | ClassCastException ignored) {
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sum of key hash codes, with null counting as 0, so it matches any other Set holding the
        // same elements.
        int hash = 0;
        ArrayBackedMap collection = backing;
        for (int i = collection.size - 1; i >= 0; i--) {
            Object element = collection.keyAt(i);
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new ArrayIterator(backing, 0);
    }

    @Override
    public boolean remove(Object element) {
        ArrayBackedMap collection = backing;
        // removeAt is used on the index found, so the key's value is removed with it.
        int index = collection.indexOfKey(element);
        if (index >= 0) {
            collection.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection elements) {
        return backing.removeAllKeys(elements);
    }

    @Override
    public boolean retainAll(Collection keys) {
        int old_size = backing.size;
        ArrayBackedMap collection = backing;
        // Walks from the end so removeAt, which shifts later entries down, never moves an
        // unchecked key into an index already passed. Example: keys [a, b, c] retaining {b}: i=2
        // removes c, i=1 keeps b, i=0 removes a.
        for (int i = old_size - 1; i >= 0; i--) {
            if (!keys.contains(collection.keyAt(i))) {
                collection.removeAt(i);
            }
        }
        // True when at least one key was removed.
        return old_size != collection.size;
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
            result[i] = collection.keyAt(i);
        }
        return result;
    }

    @Override
    public Object[] toArray(Object[] out) {
        int size = backing.size;
        // A too-short array is replaced by a new one of the same component type and exact size. A
        // longer one is reused and gets null just after the last key; for example, length 5 with
        // size 3 sets index 3 to null.
        Object[] result = out.length < size
                ? (Object[]) Array.newInstance(out.getClass().getComponentType(), size)
                : out;
        ArrayBackedMap collection = backing;
        for (int i = 0; i < size; i++) {
            result[i] = collection.keyAt(i);
        }
        if (result.length > size) result[size] = null;
        return result;
    }
}
