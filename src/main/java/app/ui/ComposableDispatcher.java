/*
 * One callback type re-runs one of six composables, chosen by variant, with three captured
 * arguments whose types depend on the variant. invoke casts first, second and third to the types
 * the chosen composable expects, so each caller must pair a variant with matching argument types
 * or the cast throws ClassCastException when invoked. In every branch the Integer argument is only
 * unboxed, and the captured flags are ORed with 1 and passed through updateChangedFlags before the
 * call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.calendar.events.CalendarModel;
import app.settings.ScheduleUiKt;
import app.settings.SettingsUtils;

public final class ComposableDispatcher implements Function2 {

    /**
     * Selects the branch: 0 WheelTimePicker, 1 islandItem, 2 GridLessonCard, 3 updateScreen, 4
     * ShareScheduleSheet; any other value, negatives included, reaches ValueRow.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;

    /**
     * The parameter order puts changed before variant, the reverse of the field order above, so
     * swapping the two ints compiles but picks the wrong branch.
     */
    public ComposableDispatcher(Object first, Object second, Object third, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Calendar calendar = (Calendar) this.first;
                Function1 oneArgAction = (Function1) this.second;
                Function1 oneArgAction2 = (Function1) this.third;
                ((Integer) obj2).intValue();
                HomeScreenKt.WheelTimePicker(calendar, oneArgAction, oneArgAction2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                ImageVector imageVector = (ImageVector) this.first;
                String str = (String) this.second;
                Function0 zeroArgAction = (Function0) this.third;
                ((Integer) obj2).intValue();
                HomeScreenKt.islandItem(imageVector, str, zeroArgAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                GridLessonItem gridLessonItem = (GridLessonItem) this.first;
                Function0 zeroArgAction2 = (Function0) this.second;
                Modifier modifier = (Modifier) this.third;
                ((Integer) obj2).intValue();
                ScheduleGridKt.GridLessonCard(gridLessonItem, zeroArgAction2, modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                String str2 = (String) this.first;
                Function1 oneArgAction3 = (Function1) this.second;
                Function0 zeroArgAction4 = (Function0) this.third;
                int changedValue = this.changed;
                ((Integer) obj2).intValue();
                SettingsUtils.updateScreen(str2, oneArgAction3, zeroArgAction4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changedValue | 1));
                break;
            case 4:
                // Here the calendar model sits in second and the calendar in first, the slots the
                // four-argument constructor fills.
                CalendarModel calendarModel = (CalendarModel) this.second;
                Calendar calendar2 = (Calendar) this.first;
                Function0 zeroArgAction5 = (Function0) this.third;
                ((Integer) obj2).intValue();
                ScheduleUiKt.ShareScheduleSheet(calendarModel, calendar2, zeroArgAction5, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                String str3 = (String) this.first;
                // second must be a Long or null; a boxed Integer in this slot fails the cast.
                Long value = (Long) this.second;
                Function0 zeroArgAction6 = (Function0) this.third;
                ((Integer) obj2).intValue();
                ValueRowKt.ValueRow(str3, value, zeroArgAction6, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Shortcut for variant 4 that stores calendarModel in second and calendar in first, matching
     * the casts in case 4.
     */
    public ComposableDispatcher(CalendarModel calendarModel, Calendar calendar, Function0 onDismiss, int changed) {
        this.variant = 4;
        this.second = calendarModel;
        this.first = calendar;
        this.third = onDismiss;
        this.changed = changed;
    }
}
