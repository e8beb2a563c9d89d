/*
 * Renders the schedule body in one of two display modes: a week strip above a horizontal pager of
 * single days, or a week navigator above a whole-week grid. Both branches read the selected date
 * from shared state. The remembered callbacks act on the shared pager state, haptics and scope
 * when the user navigates.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.calendar.events.CalendarModel
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.Dp
import app.settings.DayView
import app.ui.DateChangeHandler as DateSelectCallback
import app.ui.WeekNavigator as weekNavigator
import app.ui.WeekStrip as weekStrip
import app.fetch.DateUtils
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything both branches need, so the composable takes only the animation scope and the
 * mode; onSelect is passed on to each day view and to the grid.
 */
internal class ScheduleModeContent(
    val now: Calendar,
    val listState: PagerState,
    val theme: HapticFeedback,
    val scope: CoroutineScope,
    val selectedDate: State<Calendar>,
    val groupState: MutableState<Calendar?>,
    val viewModel: CalendarModel,
    val weight: Dp,
    val onSelect: (LessonKey) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        mode: ViewMode,
    ) {
        when (mode) {
            ViewMode.AsList -> Column(
                Modifier.fillMaxSize(),
            ) {
                // Remembered against now, listState, theme and scope, so the callback is rebuilt
                // only when one of these changes.
                val onBack = remember(now, listState, theme, scope) {
                    DateSelectCallback(now, listState, theme, scope, groupState)
                }
                val onForward = remember(listState, theme, scope) {
                    IntSlotCallback(listState, theme, scope, 0)
                }
                weekStrip(selectedDate.value, onBack, onForward)
                // A page's date is its offset from now: page TODAY_PAGE shows now and TODAY_PAGE +
                // 2 two days later. Pages are keyed by index, and one extra page on each side
                // stays composed.
                HorizontalPager(
                    state = listState,
                    modifier = Modifier.weight(1f),
                    beyondViewportPageCount = 1,
                    key = { it },
                ) { page ->
                    DayView(viewModel, DateUtils.addDays(now, page - TODAY_PAGE), weight, onSelect)
                }
            }

            ViewMode.AsGrid -> Column(
                Modifier.fillMaxSize(),
            ) {
                // Derived from the selected date, like weekStart below, so the navigator and the
                // grid show the same week.
                val startOfWeek = DateUtils.startOfWeek(selectedDate.value)
                val onBack = remember(listState, theme, scope) {
                    IntSlotCallback(listState, theme, scope, 1)
                }
                weekNavigator(startOfWeek, onBack)
                ScheduleGrid(
                    timetable = viewModel,
                    weekStart = DateUtils.startOfWeek(selectedDate.value),
                    totalWeight = weight,
                    modifier = Modifier.weight(1f),
                    onSelect = onSelect,
                )
            }
        }
    }
}
