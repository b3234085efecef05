/*
 * Sets EMPTY_FLOATS to a zero-length float array, in a static initializer that first runs
 * GroupMetadata sizing for zero entries.
 */
package app.collections;

public abstract class EmptyFloatArray {
    public static final float[] EMPTY_FLOATS;

    static {
        int initialCapacity = GroupMetadata.capacityForSize(0);
        // Positive capacities become at least 7 after roundCapacity; zero stays 0 and keeps
        // EMPTY_GROUP.
        int capacity = initialCapacity > 0 ? Math.max(7, GroupMetadata.roundCapacity(initialCapacity)) : 0;
        long[] metadata = GroupMetadata.EMPTY_GROUP;
        if (capacity != 0) {
            metadata = new long[((capacity + 15) & (-8)) >> 3];
            o7.o_2.d0(metadata);
        }
        int index = capacity >> 3;
        int shift = (capacity & 7) << 3;
        long word = metadata[index];
        long mask = 255L << shift;
        metadata[index] = (word & (~mask)) | mask;
        float[] values = new float[capacity];
        EMPTY_FLOATS = new float[0];
    }
}
