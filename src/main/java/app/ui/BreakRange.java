/*
 * Holds an immutable pair of int bounds, from and to, as a value type whose equality, hash and
 * text form all derive from both fields.
 */
package app.ui;

public final class BreakRange implements BreakType {
    public final int from;
    public final int to;

    public BreakRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BreakRange)) {
            return false;
        }
        BreakRange breakRange = (BreakRange) obj;
        return this.from == breakRange.from && this.to == breakRange.to;
    }

    public final int hashCode() {
        // Computes 31 * from + to, so from 1 and to 3 hash to 34; equal ranges always share a
        // hash.
        return Integer.hashCode(this.to) + (Integer.hashCode(this.from) * 31);
    }

    public final String toString() {
        return "Break(from=" + this.from + ", to=" + this.to + ")";
    }
}
