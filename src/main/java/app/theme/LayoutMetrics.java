/*
 * Immutable holder of six float measurements and an integer count, with no validation, equality or
 * derived values; instances compare by identity.
 */
package app.theme;

public final class LayoutMetrics {
    public final float width;
    public final float height;
    public final float scale;
    public final float offset;
    public final float left;
    public final float right;
    public final int count;

    public LayoutMetrics(float width, float height, float scale, float offset, float left, float right, int count) {
        this.width = width;
        this.height = height;
        this.count = count;
        this.scale = scale;
        this.offset = offset;
        this.left = left;
        this.right = right;
    }
}
