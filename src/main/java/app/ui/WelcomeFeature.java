/*
 * Bundles two int values, title and body, with an ImageVector icon into an immutable value whose
 * equality, hash and text form use all three.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

import app.hash.HashUtils;

public final class WelcomeFeature {
    public final int body;
    public final ImageVector icon;
    public final int title;

    public WelcomeFeature(int title, int body, ImageVector icon) {
        this.title = title;
        this.body = body;
        this.icon = icon;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WelcomeFeature) {
            WelcomeFeature welcomeFeature = (WelcomeFeature) obj;
            // The ints are compared first, so icon.equals runs only when both ints match. A null
            // icon would then throw a NullPointerException, as it always does in hashCode below.
            return this.title == welcomeFeature.title && this.body == welcomeFeature.body && this.icon.equals(welcomeFeature.icon);
        }
        return false;
    }

    public final int hashCode() {
        return this.icon.hashCode() + HashUtils.combine(this.body, Integer.hashCode(this.title) * 31, 31);
    }

    public final String toString() {
        return "WelcomeFeature(title=" + this.title + ", body=" + this.body + ", icon=" + this.icon + ")";
    }
}
