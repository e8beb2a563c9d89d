/*
 * Re-invokes ScheduleUiKt.BreakCard with the two captured ints and a Composer. The changed flags
 * come from the stored value with its low bit set, passed through updateChangedFlags, and the int
 * argument of invoke is ignored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.settings.ScheduleUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRenderer implements Function2 {

    public final int firstValue;

    public final int secondValue;

    public final int changed;

    public ContentRenderer(int firstValue, int secondValue, int changed) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ScheduleUiKt.BreakCard(this.firstValue, this.secondValue, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
