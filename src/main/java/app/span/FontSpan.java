/*
 * Text span that applies its value to the TextPaint in both the measure and the draw pass, so
 * measured and drawn text use the same settings. Mode 0 treats the value as a font feature
 * settings string; any other mode treats it as a Typeface.
 */
package app.span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class FontSpan extends MetricAffectingSpan {
    /**
     * Its type is fixed only by mode. A value of the wrong type fails with ClassCastException when
     * the span is first measured or drawn, not at construction.
     */
    public final Object value;

    public final int mode;

    public FontSpan(Object value, int mode) {
        super();
        this.mode = mode;
        this.value = value;
    }

    private void applyFeature(TextPaint paint) {
        String feature = (String) this.value;
        // Replaces any feature settings already on the paint rather than merging with them.
        paint.setFontFeatureSettings(feature);
    }

    private void applyTypeface(TextPaint paint) {
        Typeface typeface = (Typeface) this.value;
        paint.setTypeface(typeface);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        switch (this.mode) {
            case 0:
                applyFeature(paint);
                break;
            default:
                applyTypeface(paint);
                break;
        }
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        switch (this.mode) {
            case 0:
                applyFeature(paint);
                break;
            default:
                applyTypeface(paint);
                break;
        }
    }
}
