/*
 * Lets Compose re-run MapPreview.MapView with the two doubles and the modifier captured at first
 * composition.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart callback for MapPreview.MapView. Latitude is passed first, then longitude, exactly as
 * captured.
 */
public final class DoubleValueLambda implements kotlin.jvm.functions.Function2 {
    /**
     * A Modifier, passed unchanged as the third argument of MapView.
     */
    public final androidx.compose.ui.Modifier $label;
    public final double $maxValue;
    public final double $minValue;
    /**
     * Changed flags from the first call, which the restart builds on.
     */
    public final int $$changed;

    public DoubleValueLambda(double minValue, double maxValue, androidx.compose.ui.Modifier label, int i) {
        this.$minValue = minValue;
        this.$maxValue = maxValue;
        this.$label = label;
        this.$$changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        androidx.compose.runtime.Composer composer2 = composer;
        // The low bit forces the restarted MapView to run rather than skip; the other flags come
        // from the original call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        MapPreview.MapView(this.$minValue, this.$maxValue, this.$label, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
