@file:JvmMultifileClass
@file:JvmName("ScheduleUiKt")

package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.calendar.events.CalendarModel
import app.fetch.DateUtils
import app.ui.BreakRange
import app.ui.BreakType
import app.ui.DayViewRefreshContent
import app.ui.LessonInfo
import app.ui.LessonItem
import app.ui.LessonKey
import app.ui.FreeWindow
import app.ui.WindowCardContent
import com.gravitek.untime.R
import java.util.Calendar
import kotlinx.coroutines.delay
import z9.Group
import z9.Lesson

/**
 * One day of the timetable: its lessons, breaks and free windows under pull to refresh; a tap on a
 * lesson opens its page. Today's cards follow the clock (in progress, past).
 */
@OptIn(ExperimentalMaterial3Api::class)
@JvmName("DayView")
@Composable
fun DayView(model: CalendarModel, day: Calendar, bottomPadding: Dp, onLessonClick: (LessonKey) -> Unit) {
    val dayKey = DateUtils.formatDate(day)
    val items = remember(dayKey, model.loadedPageCount) { dayItems(model.eventsFor(day), model.currentTitle()) }
    val isToday = dayKey == DateUtils.formatDate(DateUtils.today())
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Loading is the pager's (HomeScreenKt loads the settled day); here only today's clock ticks.
    LaunchedEffect(dayKey, isToday) {
        while (isToday) {
            now.longValue = System.currentTimeMillis()
            delay(30_000L)
        }
    }
    val onItemClick: (Lesson) -> Unit = remember(onLessonClick) { { lesson -> onLessonClick(LessonInfo(lesson)) } }
    PullToRefreshBox(isRefreshing = model.isRefreshing(), onRefresh = { model.refresh() }, modifier = Modifier.fillMaxSize()) {
        DayViewRefreshContent(
            bottomPadding.value, items.isNotEmpty(), model, items, isToday, isToday, onItemClick, now,
        ).invoke(this, currentComposer, 0)
    }
}

/**
 * The day's rows from `Pair<Group, List<Lesson>>` entries: lessons by start time, an empty lesson
 * as a free window (consecutive ones merged), and a break wherever one item ends before the next
 * begins. Lessons of [ownId] are marked as the user's own when other groups are merged in.
 */
internal fun dayItems(events: List<Any?>, ownId: String?): List<BreakType> {
    val lessons = ArrayList<LessonItem>()
    for (event in events) {
        val (group, list) = event as Pair<*, *>
        val mine = events.size > 1 && (group as Group).id == ownId
        for (lesson in list as List<*>) lessons.add(LessonItem(lesson as Lesson, mine))
    }
    lessons.sortWith(compareBy({ it.lesson.start }, { it.lesson.number }))
    val items = ArrayList<BreakType>()
    var lastEnd = -1
    for (item in lessons) {
        val lesson = item.lesson
        if (lastEnd in 0 until lesson.start) items.add(BreakRange(lastEnd, lesson.start))
        val previous = items.lastOrNull()
        if (lesson.empty && previous is FreeWindow && previous.to <= lesson.start) {
            items[items.size - 1] = FreeWindow(previous.groupNames, previous.startPair, previous.pairsCount + 1, previous.from, lesson.end)
        } else if (lesson.empty) {
            items.add(FreeWindow(listOf(lesson.groupName).filter { it.isNotBlank() }, lesson.number, 1, lesson.start, lesson.end))
        } else {
            items.add(item)
        }
        lastEnd = maxOf(lastEnd, lesson.end)
    }
    return items
}

/** The break between two lessons, from and to in seconds of the day. */
@JvmName("BreakCard")
@Composable
fun BreakCard(from: Int, to: Int) {
    app.ui.BreakCard(stringResource(R.string.break_label), MaterialTheme.colorScheme.onSurfaceVariant, from, to)
}

/** A free window of [pairsCount] classes from class [startPair]; the groups show when there are several. */
@JvmName("WindowCard")
@Composable
fun WindowCard(groupNames: List<String>, startPair: Int, pairsCount: Int, from: Int, to: Int) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
    ) {
        Column {
            WindowCardContent(
                startPair, MaterialTheme.colorScheme.onSurfaceVariant, from, to,
                pluralStringResource(R.plurals.pair_count, pairsCount, pairsCount), groupNames,
            ).invoke(this)
        }
    }
}
