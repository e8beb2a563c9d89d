package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart callback for ColorUtils.renderValue. The range is passed min first, then max, exactly as
 * captured; no check that min is at most max is made here.
 */
public final class DoubleValueLambda implements wa.e_2 {
    public final s0.r_2 $label;
    public final double $maxValue;
    public final double $minValue;
    public final int $$changed;

    public DoubleValueLambda(double minValue, double maxValue, s0.r_2 label, int i) {
        this.$minValue = minValue;
        this.$maxValue = maxValue;
        this.$label = label;
        this.$$changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        androidx.compose.runtime.Composer composer2 = composer;
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        app.color.ColorUtils.renderValue(this.$minValue, this.$maxValue, this.$label, $composer, changed);
        return ia.p_2.a;
    }
}
