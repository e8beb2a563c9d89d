/*
 * Re-runs IconLabelRow with the captured icon, label, two long values and font weight, in that
 * order. The Integer argument is unboxed but unused, and the captured flags are ORed with 1 and
 * passed through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLabelComposable implements Function2 {
    public final ImageVector icon;
    public final String label;
    public final long tint;
    public final long textColor;
    public final androidx.compose.ui.text.font.FontWeight fontWeight;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ScheduleGridKt.IconLabelRow(this.icon, this.label, this.tint, this.textColor, this.fontWeight, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * The two longs go to IconLabelRow as tint, then textColor; swapping them still compiles
     * because both are long.
     */
    public IconLabelComposable(ImageVector imageVector, String str, long j, long j2, androidx.compose.ui.text.font.FontWeight fontWeight, int i2) {
        this.icon = imageVector;
        this.label = str;
        this.tint = j;
        this.textColor = j2;
        this.fontWeight = fontWeight;
        this.changed = i2;
    }
}
