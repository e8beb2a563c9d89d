/*
 * Holds the arguments for ScheduleUiKt.DayView: the calendar model, the calendar, a float value
 * and a change callback. It replays that call when invoked with a Composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Calendar;

import app.calendar.events.CalendarModel;
import app.settings.ScheduleUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class DatePickerContent implements Function2 {
    public final float value;
    public final Calendar calendar;
    public final int flagBits;
    public final Function1 onChange;
    public final CalendarModel picker;

    public DatePickerContent(CalendarModel calendarModel, Calendar calendar, float f, Function1 onChange, int flagBits) {
        this.picker = calendarModel;
        this.calendar = calendar;
        this.value = f;
        this.onChange = onChange;
        this.flagBits = flagBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only flagBits feeds the flags, with bit 1 forced on. The int passed as the second
        // argument of invoke is discarded, so a caller cannot change the flags per call.
        ScheduleUiKt.DayView(this.picker, this.calendar, this.value, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.flagBits | 1));
        return Unit.INSTANCE;
    }
}
