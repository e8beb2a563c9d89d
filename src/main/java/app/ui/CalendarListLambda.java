/*
 * Restart callback that Compose invokes to recompose ScheduleGridKt.DayColumn for one day,
 * replaying the captured date, month flag, event data, paddings and click handler.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class CalendarListLambda implements kotlin.jvm.functions.Function2 {
    public final float $bottomPadding;
    public final Calendar $date;
    public final boolean $isCurrentMonth;
    public final List $dailySchedules;
    public final List $eventsByDate;
    public final Map $nowKey;
    public final kotlin.jvm.functions.Function1 $onEventClick;
    public final float $topPadding;
    /**
     * Changed-flag bits from the original call, reused so that recomposition sees the same
     * stability information.
     */
    public final int $$changed;

    public CalendarListLambda(Calendar date, boolean isCurrentMonth, Map nowKey, List eventsByDate, List dailySchedules, float topPadding, float bottomPadding, kotlin.jvm.functions.Function1 onEventClick, int i) {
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
        // ORing in 1 sets the lowest bit, which marks this call as forced so DayColumn runs its
        // body instead of skipping; updateChangedFlags then adjusts the remaining bits for the
        // restart.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        // Arguments go in constructor order, which already matches the parameter order of
        // DayColumn.
        ScheduleGridKt.DayColumn(this.$date, this.$isCurrentMonth, this.$nowKey, this.$eventsByDate, this.$dailySchedules, this.$topPadding, this.$bottomPadding, this.$onEventClick, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
