/*
 * Re-runs ScheduleGrid with the model, calendar, row height, modifier and selection callback
 * captured at construction, taking the Composer and an Integer from the caller. The captured
 * change flags are ORed with 1 and passed through updateChangedFlags on every call, so each run
 * gets the same adjusted flags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.calendar.events.CalendarModel;

public final class CalendarFloatComposable implements Function2 {
    public final CalendarModel calendarModel;
    public final Calendar calendar;
    public final float rowHeight;
    public final Modifier modifier;
    public final Function1 onSelect;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ScheduleGridKt.ScheduleGrid(this.calendarModel, this.calendar, this.rowHeight, this.modifier, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }

    public CalendarFloatComposable(CalendarModel calendarModel, Calendar calendar, float f, Modifier modifier, Function1 oneArgAction, int i2) {
        this.calendarModel = calendarModel;
        this.calendar = calendar;
        this.rowHeight = f;
        this.modifier = modifier;
        this.onSelect = oneArgAction;
        this.changed = i2;
    }
}
