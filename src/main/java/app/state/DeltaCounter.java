/*
 * Mutable holder for one int count with value equality: two instances are equal exactly when their
 * counts match, and the hash code is the count itself.
 */
package app.state;

public final class DeltaCounter {
    public int count;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeltaCounter)) {
            return false;
        }
        DeltaCounter other = (DeltaCounter) obj;
        return count == other.count;
    }

    @Override
    public final int hashCode() {
        return count;
    }

    @Override
    public final String toString() {
        return "DeltaCounter(count=" + count + ')';
    }
}
