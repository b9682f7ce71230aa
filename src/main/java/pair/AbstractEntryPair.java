/*
 * Forms the base for a two-element pair that is also a Map.Entry, with left as the key and right
 * as the value. Equality and hashing follow the Map.Entry contract, so a pair can equal any map
 * entry with the same key and value. Ordering compares left first, then right.
 */
package pair;

import comparison.CompareBuilder;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 *
 * @param <L> the left element
 * @param <R> the right element
 */
public abstract class AbstractEntryPair<L, R>
                            implements Map.Entry<L, R>, Comparable<AbstractEntryPair<L, R>>, Serializable {

    @Override
    public int compareTo(final AbstractEntryPair<L, R> other) {
        return new CompareBuilder()
                .compare(getLeft(), other.getLeft())
                .compare(getRight(), other.getRight())
                .getResult();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Map.Entry, not only pairs, which keeps equality symmetric with ordinary map
        // entries.
        if (obj instanceof Map.Entry<?, ?>) {
            final Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
            return Objects.equals(getKey(), other.getKey()) &&
                   Objects.equals(getValue(), other.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the key and value hashes, counting null as 0, as Map.Entry requires. A pair (x, x)
        // therefore hashes to 0.
        return (getKey() == null ? 0 : getKey().hashCode()) ^ (getValue() != null ? getValue().hashCode() : 0);
    }

    public abstract L getLeft();

    public abstract R getRight();

    @Override
    public final L getKey() {
        return getLeft();
    }

    @Override
    public R getValue() {
        return getRight();
    }

    @Override
    public String toString() {
        // Example: left "a" and right null give "(a,null)".
        return "(" + getLeft() + "," + getRight() + ")";
    }

}
