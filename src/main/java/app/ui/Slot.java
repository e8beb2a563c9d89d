/*
 * Immutable value holding a pair number, a per-group list, a window flag and a start/end range.
 * equals, hashCode and toString are built from all five fields, so two slots match exactly when
 * each field does and perGroup's elements are equal in order.
 */
package app.ui;

import java.util.ArrayList;

import app.hash.HashUtils;

public final class Slot {

    public final ArrayList perGroup;
    public final int pair;
    public final int minStart;
    public final int maxEnd;
    public final boolean isWindow;

    /**
     * perGroup must be non-null: equals and hashCode call methods on it and would throw
     * NullPointerException. toString prints null without failing.
     */
    public Slot(int pair, ArrayList perGroup, boolean isWindow, int minStart, int maxEnd) {
        this.pair = pair;
        this.perGroup = perGroup;
        this.isWindow = isWindow;
        this.minStart = minStart;
        this.maxEnd = maxEnd;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Slot)) return false;
        Slot slot = (Slot) other;
        return pair == slot.pair && perGroup.equals(slot.perGroup) && isWindow == slot.isWindow && minStart == slot.minStart && maxEnd == slot.maxEnd;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal slots produce the same hash. The pair
        // hash is folded in first, times 31, with perGroup's hash added before further combining
        // through HashUtils.combine.
        return Integer.hashCode(this.maxEnd) + HashUtils.combine(Integer.hashCode(this.minStart), HashUtils.combine(Boolean.hashCode(this.isWindow), (this.perGroup.hashCode() + (Integer.hashCode(this.pair) * 31)) * 31, 31), 31);
    }

    @Override
    public String toString() {
        return "Slot(pair=" + this.pair + ", perGroup=" + this.perGroup + ", isWindow=" + this.isWindow + ", minStart=" + this.minStart + ", maxEnd=" + this.maxEnd + ')';
    }
}
