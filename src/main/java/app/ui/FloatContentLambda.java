/*
 * Restart callback that recomposes ScheduleGridKt.TimeCell for one hour row with the captured cell
 * height.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FloatContentLambda implements kotlin.jvm.functions.Function2 {
    public final float $cellHeight;
    public final int $hour;
    public final int $$changed;

    public FloatContentLambda(float cellHeight, int hour, int i) {
        this.$hour = hour;
        this.$cellHeight = cellHeight;
        this.$$changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        androidx.compose.runtime.Composer composer2 = composer;
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        // TimeCell takes the hour before the cell height, the reverse of this constructor's order,
        // so the two must not be swapped when editing either side.
        ScheduleGridKt.TimeCell(this.$hour, this.$cellHeight, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
