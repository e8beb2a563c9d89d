/*
 * Re-runs SkeletonBar with the captured width and height; the Integer argument is unboxed but
 * unused, and the captured flags are ORed with 1 and passed through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.settings.ScheduleUiKt;

public final class FloatPairComposable implements Function2 {
    public final float width;
    public final float height;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ScheduleUiKt.SkeletonBar(this.width, this.height, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Parameters are width, height, then the change flags.
     */
    public FloatPairComposable(float f, float f2, int i2) {
        this.width = f;
        this.height = f2;
        this.changed = i2;
    }
}
