/*
 * Metric-affecting span. Mode 0 moves the baseline by a fraction of the font ascent, and any other
 * mode adds ratio to the horizontal skew. Both passes apply the same change, so layout and drawing
 * agree.
 */
package app.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TextShiftSpan extends MetricAffectingSpan {

    public final float ratio;
    public final int mode;

    public TextShiftSpan(int mode, float ratio) {
        super();
        this.mode = mode;
        this.ratio = ratio;
    }

    private void applyShift(TextPaint paint) {
        // Ascent is negative, so a positive ratio raises the text: ascent -20 with ratio 0.5 gives
        // ceil(-10.0) = -10, and ascent -21 gives ceil(-10.5) = -10. The shift adds to any
        // existing baselineShift.
        paint.baselineShift += (int) (float) Math.ceil(paint.ascent() * this.ratio);
    }

    private void applySkew(TextPaint paint) {
        float current = paint.getTextSkewX();
        // Skew builds on the paint's current value, so nested spans add their ratios.
        paint.setTextSkewX(current + this.ratio);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        switch (this.mode) {
            case 0:
                applyShift(paint);
                break;
            default:
                applySkew(paint);
                break;
        }
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        switch (this.mode) {
            case 0:
                applyShift(paint);
                break;
            default:
                applySkew(paint);
                break;
        }
    }
}
