/*
 * Value type for one schedule slot, holding the pair number, the per-group list, a window flag,
 * and start and end bounds. equals, hashCode and toString all work over these five fields.
 */
package app.ui;

import java.util.ArrayList;

import app.hash.HashUtils;

public final class ScheduleSlot {
    public final int pair;
    public final ArrayList perGroup;
    public final boolean isWindow;
    public final int minStart;
    public final int maxEnd;

    public ScheduleSlot(int pair, ArrayList perGroup, boolean isWindow, int minStart, int maxEnd) {
        this.pair = pair;
        this.perGroup = perGroup;
        this.isWindow = isWindow;
        this.minStart = minStart;
        this.maxEnd = maxEnd;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ScheduleSlot) {
                ScheduleSlot other = (ScheduleSlot) obj;
                // perGroup is compared with ArrayList.equals, so two slots match only when their
                // lists hold equal elements in the same order.
                if (this.pair == other.pair && this.perGroup.equals(other.perGroup) && this.isWindow == other.isWindow && this.minStart == other.minStart && this.maxEnd == other.maxEnd) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order pair, perGroup, isWindow, minStart, maxEnd. For example,
        // pair 2 with an empty list gives (2 × 31 + 1) × 31 = 1953 before HashUtils.combine folds
        // in the flag.
        return Integer.hashCode(this.maxEnd) + HashUtils.combine(Integer.hashCode(this.minStart), HashUtils.combine(Boolean.hashCode(this.isWindow), (this.perGroup.hashCode() + (Integer.hashCode(this.pair) * 31)) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "ScheduleSlot(pair=" + this.pair + ", perGroup=" + this.perGroup + ", isWindow=" + this.isWindow + ", minStart=" + this.minStart + ", maxEnd=" + this.maxEnd + ")";
    }
}
