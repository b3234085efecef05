/*
 * Packs two ints into one long, first in the high 32 bits and second in the low 32, so equals and
 * hashCode compare both at once. toString prints them as (first, second).
 */
package app.collections;

public final class IntPair {
    public final long packed;

    public IntPair(long packed) {
        this.packed = packed;
    }

    public static long pack(int first, int second) {
        // Masking second keeps its sign bits out of the high half: pack(1, -1) gives 0x1FFFFFFFF.
        return (second & 4294967295L) | (((long) first) << 32);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof IntPair) && this.packed == ((IntPair) obj).packed;
    }

    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("(");
        sb.append((int) (this.packed >> 32));
        sb.append(", ");
        return sb.append((int) (this.packed & 4294967295L)).append(')').toString();
    }
}
