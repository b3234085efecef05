/*
 * Walks an IndexedIntList by position, returning get(index) and then advancing. hasNext re-reads
 * size on each call, so size changes during iteration are seen.
 */
package app.collections;

import kotlin.collections.IntIterator;

public final class IntCursor extends IntIterator {
    public int index;
    public final IndexedIntList list;

    public IntCursor(IndexedIntList list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public final int nextInt() {
        IndexedIntList source = this.list;
        int i = this.index;
        this.index = i + 1;
        return source.get(i);
    }
}
