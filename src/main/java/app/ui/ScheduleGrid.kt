/*
 * Draws a week of lessons as a time grid, with one fixed hour column and then seven equal day
 * columns. ScheduleGrid asks the timetable to load the week, groups each day's lessons into slots
 * by class number through weekSlots, and finds the hour range that all slots span. DayColumn
 * places each slot by its start and end against those hour rows. SlotContent stacks the slot's
 * cards, one per lesson, so merged groups share the slot's height. Free windows are drawn faintly
 * and cannot be tapped.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.events.CalendarModel
import app.fetch.DateUtils
import app.fetch.LessonTypes
import app.util.getMapPin
import com.gravitek.untime.R
import java.util.Calendar
import z9.Group
import z9.Lesson

/** A lesson as the week grid shows it: with its group's name when several groups are merged. */
data class GridLessonItem(val lesson: Lesson, val groupName: String?, val color: Color)

/** Height of one hour row of the week grid, in dp. */
private const val HOUR_HEIGHT = 56f

/**
 * The week as a grid: an hour column, then one column per day from [timetable]'s lessons, each
 * class number a slot placed by its time. Tapping a lesson passes its page to [onSelect].
 */
@JvmName("ScheduleGrid")
@Composable
fun ScheduleGrid(timetable: CalendarModel, weekStart: Calendar, totalWeight: Dp, modifier: Modifier, onSelect: (LessonKey) -> Unit) {
    val startKey = DateUtils.formatDate(weekStart)
    // The effect runs once per week start, keyed on its formatted date, so recompositions within
    // the same week don't repeat the request.
    LaunchedEffect(startKey) { timetable.onVisibleDate(weekStart, 6) }
    val days = remember(startKey) { (0..6).map { DateUtils.addDays(weekStart, it) } }
    // Recomputed when the week or the timetable's loaded page count changes, so lessons appear as
    // their pages arrive.
    val week = remember(startKey, timetable.loadedPageCount) { days.map { weekSlots(timetable.eventsFor(it)) } }
    val slots = week.flatMap { it.second }
    // Hours of the stored time of day (see DateUtils.formatTimeOfDay); 1..11 is 08:00-18:00 local.
    val first = slots.minOfOrNull { it.minStart / 3600 } ?: 1
    val last = slots.maxOfOrNull { (it.maxEnd - 1) / 3600 } ?: 11
    // maxOf keeps the range at least one hour long, so hours is never empty, which DayColumn
    // relies on.
    val hours = (first..maxOf(first, last)).toList()
    val today = DateUtils.formatDate(DateUtils.today())
    // Remembered per onSelect, so every day column gets the same lambda across recompositions; it
    // wraps the lesson as a LessonInfo page.
    val onClick: (Lesson) -> Unit = remember(onSelect) { { lesson -> onSelect(LessonInfo(lesson)) } }
    Row(modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(start = 4.dp, end = 4.dp, bottom = totalWeight)) {
        // The 44dp top padding matches the day header's height, so each hour label lines up with
        // its row in the day columns.
        Column(Modifier.width(38.dp).padding(top = 44.dp)) {
            for (hour in hours) TimeCell(hour, HOUR_HEIGHT)
        }
        days.forEachIndexed { i, day ->
            Box(Modifier.weight(1f)) {
                // The bottom padding is zero here, because the grid's bottom inset comes from
                // totalWeight on the Row instead.
                DayColumn(day, DateUtils.formatDate(day) == today, week[i].first, week[i].second, hours, HOUR_HEIGHT, 0f, onClick)
            }
        }
    }
}

/** The day's group names by id (only when groups are merged) and its slots, one per class number. */
internal fun weekSlots(events: List<Any?>): Pair<Map<String, String>, List<ScheduleSlot>> {
    val names = HashMap<String, String>()
    val byPair = sortedMapOf<Int, ArrayList<List<Lesson>>>()
    for (event in events) {
        val (group, list) = event as Pair<*, *>
        // Names are collected only when several groups are shown, so in a single-group week the
        // map stays empty and no card gets a group tag.
        if (events.size > 1) names[(group as Group).id] = group.name
        (list as List<*>).map { it as Lesson }.groupBy { it.number }.forEach { (pair, lessons) ->
            byPair.getOrPut(pair) { ArrayList() }.add(lessons)
        }
    }
    // byPair is sorted, so slots come in ascending class number, and perGroup holds one list for
    // each group that has lessons with that number. Example: group A's lesson 2 at 3600..7200 and
    // group B's lesson 2 at 4200..7800 make one slot from 3600 to 7800. A slot counts as empty
    // only if every lesson in it is empty.
    return Pair(names, byPair.map { (pair, perGroup) ->
        val all = perGroup.flatten()
        ScheduleSlot(pair, perGroup, all.all { it.empty }, all.minOf { it.start }, all.maxOf { it.end })
    })
}

/** The hour's label at the top of its row. */
@JvmName("TimeCell")
@Composable
fun TimeCell(hour: Int, cellHeight: Float) {
    Box(Modifier.height(cellHeight.dp).fillMaxWidth()) {
        Text(DateUtils.formatTimeOfDay(hour * 3600), fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * One day of the grid: the weekday and date (marked when [isCurrent]), then the [slots] placed by
 * time against [hours] rows of [hourHeight] dp.
 */
@JvmName("DayColumn")
@Composable
fun DayColumn(
    date: Calendar,
    isCurrent: Boolean,
    groupNames: Map<String, String>,
    slots: List<ScheduleSlot>,
    hours: List<Int>,
    hourHeight: Float,
    bottomPadding: Float,
    onEventClick: (Lesson) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 1.dp)) {
        Column(Modifier.fillMaxWidth().height(44.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Calendar counts Sunday as 1 and Monday as 2, so (day + 5) % 7 gives Monday 0 through
            // Sunday 6.
            Text(
                stringResource(weekdayResIds[(date.get(Calendar.DAY_OF_WEEK) + 5) % 7]),
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Box(
                Modifier.size(24.dp).clip(CircleShape)
                    .background(if (isCurrent) MaterialTheme.colorScheme.primary else Color.Transparent),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    date.get(Calendar.DAY_OF_MONTH).toString(),
                    fontSize = 13.sp,
                    color = if (isCurrent) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                )
            }
        }
        Box(Modifier.fillMaxWidth().height((hours.size * hourHeight).dp)) {
            // The start of the top hour, in seconds, is the grid's origin; this needs hours to be
            // non-empty.
            val top = hours.first() * 3600
            for (slot in slots) {
                val items = slot.perGroup.flatMap { it as List<*> }.map { it as Lesson }
                // Example with hourHeight 56 and a first hour of 1: a slot from 5400 to 10800 sits
                // (5400-3600)/3600*56 = 28dp down and is (5400/3600)*56 = 84dp tall.
                SlotContent(
                    items.map { GridLessonItem(it, groupNames[it.groupId], lessonColor(it)) },
                    Modifier.fillMaxWidth()
                        .offset(y = ((slot.minStart - top) / 3600f * hourHeight).dp)
                        .height(((slot.maxEnd - slot.minStart) / 3600f * hourHeight).dp)
                        .padding(vertical = 1.dp),
                    onEventClick,
                )
            }
        }
        Spacer(Modifier.height(bottomPadding.dp))
    }
}

/**
 * Free windows take the theme's outline colour instead of a lesson-type colour.
 */
@Composable
private fun lessonColor(lesson: Lesson): Color =
    if (lesson.empty) MaterialTheme.colorScheme.outline
    else Color(LessonTypes.getLessonColor(LocalContext.current, lesson.type).toULong())

/** The cards of one slot, one under another (one per merged group). */
@JvmName("SlotContent")
@Composable
fun SlotContent(items: List<GridLessonItem>, modifier: Modifier, onClick: (Lesson) -> Unit) {
    Column(modifier) {
        for (item in items) {
            // weight(1f) splits the slot's height equally, so two merged groups each get half of
            // it.
            GridLessonCard(item, { onClick(item.lesson) }, Modifier.weight(1f).fillMaxWidth().padding(vertical = 1.dp))
        }
    }
}

/** A lesson in the grid: start time, title, room and the group tag; a free window is only outlined. */
@JvmName("GridLessonCard")
@Composable
fun GridLessonCard(item: GridLessonItem, onClick: () -> Unit, modifier: Modifier) {
    val lesson = item.lesson
    // Disabling an empty card makes free windows untappable, and its lower tint alpha marks it as
    // a gap.
    Surface(
        onClick = onClick,
        enabled = !lesson.empty,
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        color = item.color.copy(alpha = if (lesson.empty) 0.06f else 0.16f),
    ) {
        Column(Modifier.padding(3.dp)) {
            Text(DateUtils.formatTimeOfDay(lesson.start), fontSize = 9.sp, color = item.color, fontWeight = FontWeight.SemiBold)
            Text(
                if (lesson.empty) stringResource(R.string.schedule_gap) else lesson.title,
                fontSize = 10.sp,
                lineHeight = 12.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurface,
            )
            if (lesson.aud.isNotBlank()) {
                IconLabelRow(getMapPin(), lesson.aud, item.color, MaterialTheme.colorScheme.onSurfaceVariant, FontWeight.Normal)
            }
            // The group tag appears only in a merged view, with the name taken from the map that
            // weekSlots builds.
            if (item.groupName != null) {
                Text(item.groupName, fontSize = 9.sp, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, maxLines = 1)
            }
        }
    }
}

/** A tiny icon and one line of text in a grid card. */
@JvmName("IconLabelRow")
@Composable
fun IconLabelRow(icon: ImageVector, label: String, tint: Color, textColor: Color, fontWeight: FontWeight) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(10.dp), tint = tint)
        Text(label, fontSize = 9.sp, color = textColor, fontWeight = fontWeight, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
