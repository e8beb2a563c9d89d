/*
 * Immutable holder of text layout values: width, height, a line limit, letter spacing, line
 * height, top and bottom spacing, and a duration in milliseconds. The constructor stores them
 * without checks, and with no equals override instances compare by identity.
 */
package app.theme;

public final class TextMetrics {

    public final float width;
    public final float height;
    public final int maxLines;
    public final float letterSpacing;
    public final float lineHeight;
    public final float spacingTop;
    public final float spacingBottom;
    public final long durationMillis;

    public TextMetrics(float width, float height, int maxLines,
            float letterSpacing, float lineHeight,
            float spacingTop, float spacingBottom, long durationMillis) {
        this.width = width;
        this.height = height;
        this.maxLines = maxLines;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
        this.spacingTop = spacingTop;
        this.spacingBottom = spacingBottom;
        this.durationMillis = durationMillis;
    }
}
