/*
 * Immutable value holding three sharing switches. It is compared field by field and has a copy
 * helper for partial updates.
 */
package app.ui;

import app.hash.HashUtils;

public final class ShareOptions {

    public final boolean includeWindows;

    public final boolean includeBreaks;

    public final boolean onlyMine;

    public ShareOptions(boolean includeWindows, boolean includeBreaks, boolean onlyMine) {
        this.includeWindows = includeWindows;
        this.includeBreaks = includeBreaks;
        this.onlyMine = onlyMine;
    }

    // Bits of mask select which values are taken from shareOptions instead of the arguments.
    public static ShareOptions copy(ShareOptions shareOptions, boolean includeWindows, boolean includeBreaks, boolean onlyMine, int mask) {
        // For example, mask 5 sets bits 1 and 4, so includeWindows and onlyMine come from
        // shareOptions and includeBreaks comes from the argument. Mask 0 takes all three values
        // from the arguments.
        if ((mask & 1) != 0) {
            includeWindows = shareOptions.includeWindows;
        }
        if ((mask & 2) != 0) {
            includeBreaks = shareOptions.includeBreaks;
        }
        if ((mask & 4) != 0) {
            onlyMine = shareOptions.onlyMine;
        }
        // Dereferences shareOptions even when mask is 0, so a null source always throws
        // NullPointerException.
        shareOptions.getClass();
        return new ShareOptions(includeWindows, includeBreaks, onlyMine);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareOptions)) {
            return false;
        }
        ShareOptions shareOptions = (ShareOptions) obj;
        return this.includeWindows == shareOptions.includeWindows && this.includeBreaks == shareOptions.includeBreaks && this.onlyMine == shareOptions.onlyMine;
    }

    public final int hashCode() {
        // Equal objects hold the same three booleans, so the hash built from them agrees with
        // equals. How the first two values are combined is left to HashUtils.combine.
        return Boolean.hashCode(this.onlyMine) + HashUtils.combine(Boolean.hashCode(this.includeWindows) * 31, this.includeBreaks, 31);
    }

    public final String toString() {
        return "ShareOptions(includeWindows=" + this.includeWindows + ", includeBreaks=" + this.includeBreaks + ", onlyMine=" + this.onlyMine + ")";
    }
}
