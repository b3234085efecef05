/*
 * Immutable two-value holder whose equality compares both components with Objects.equals, so null
 * components are allowed.
 */
package app.util2;

import java.util.Objects;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair pair = (Pair) o;
        return Objects.equals(pair.first, first) && Objects.equals(pair.second, second);
    }

    @Override
    public final int hashCode() {
        // XOR of the component hashes means Pair(x, x) always hashes to 0, and Pair(x, y) and
        // Pair(y, x) share a hash even though they are unequal.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
