package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Restart callback for ScheduleGridKt.DayColumn. Arguments go out in constructor order, so the
 * fields must line up with the callee's parameters by position, not by name. The map and lists are
 * held by reference, not copied.
 */
public final class CalendarListLambda implements wa.e_2 {
    public final float $bottomPadding;
    public final Calendar $date;
    public final boolean $isCurrentMonth;
    public final List $dailySchedules;
    public final List $eventsByDate;
    public final Map $nowKey;
    public final wa.c_2 $onEventClick;
    public final float $topPadding;
    public final int $$changed;

    public CalendarListLambda(Calendar date, boolean isCurrentMonth, Map nowKey, List eventsByDate, List dailySchedules, float topPadding, float bottomPadding, wa.c_2 onEventClick, int i) {
        this.$date = date;
        this.$isCurrentMonth = isCurrentMonth;
        this.$nowKey = nowKey;
        this.$eventsByDate = eventsByDate;
        this.$dailySchedules = dailySchedules;
        this.$topPadding = topPadding;
        this.$bottomPadding = bottomPadding;
        this.$onEventClick = onEventClick;
        this.$$changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        androidx.compose.runtime.Composer composer2 = composer;
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        ScheduleGridKt.DayColumn(this.$date, this.$isCurrentMonth, this.$nowKey, this.$eventsByDate, this.$dailySchedules, this.$topPadding, this.$bottomPadding, this.$onEventClick, $composer, changed);
        return ia.p_2.a;
    }
}
