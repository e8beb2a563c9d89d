/*
 * Replays AppUtils.Header with the captured ScheduleViewModel and int when invoked with a
 * Composer. The flags come from the stored changed value with its low bit set, passed through
 * updateChangedFlags, and the int argument of invoke is ignored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.calendar.events.ScheduleViewModel;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModelContentWrapper implements Function2 {

    public final ScheduleViewModel model;

    public final int value;

    public final int changed;

    public ModelContentWrapper(ScheduleViewModel scheduleViewModel, int value, int changed) {
        this.model = scheduleViewModel;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        AppUtils.Header(this.model, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
