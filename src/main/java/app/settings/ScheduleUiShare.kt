/*
 * Builds the share sheet of one timetable day. The options live in a MutableState seeded from the
 * "UnTime" preferences; buildShareText turns the day's events and those options into plain text,
 * which is handed to ShareScheduleSheetContent together with the state, the sheet state and the
 * scroll objects. saveShareOptions writes each change back to the preferences, loadShareOptions
 * reads them with defaults, and hideSheetThen runs the finishing action only after the sheet has
 * slid away.
 */
@file:JvmMultifileClass
@file:JvmName("ScheduleUiKt")

package app.settings

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.events.CalendarModel
import app.fetch.DateUtils
import app.ui.ShareSheetLambdas
import app.ui.ShareOptions
import app.ui.ShareScheduleSheetContent
import com.gravitek.untime.R
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import z9.Group
import z9.Lesson

/** The share bottom sheet of one day: option chips, the text preview and Share. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareScheduleSheet(model: CalendarModel, day: Calendar, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // skipPartiallyExpanded opens the sheet fully, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // remember reads the preferences only on the first composition; later changes reach this state
    // through saveShareOptions.
    val options = remember { mutableStateOf(loadShareOptions(context)) }
    // Not remembered: the text is rebuilt on every recomposition, so a changed option shows in the
    // preview at once.
    val text = buildShareText(context, model.currentTitle(), day, model.eventsFor(day), options.value)
    // Lets the preview's scrolling cooperate with the sheet's nested scrolling; it is passed to
    // the content together with scroll.
    val connection = rememberNestedScrollInteropConnection()
    val scroll = rememberScrollState()
    // The content value is cast, unchecked, to the composable content type the sheet expects.
    @Suppress("UNCHECKED_CAST")
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        dragHandle = null,
        content = ShareScheduleSheetContent(day, context, text, scope, sheetState, onDismiss, options, connection, scroll)
            as @Composable ColumnScope.() -> Unit,
    )
}

/** The small grey bar on top of a bottom sheet. */
@Composable
fun SheetHandle() {
    // The outer box spans the width and centres the 36 by 4 dp bar, with 10 dp above it and 6 dp
    // below.
    Box(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 6.dp), contentAlignment = Alignment.Center) {
        Box(
            Modifier.size(36.dp, 4.dp).clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)),
        )
    }
}

/** One share option chip (its label is LabelTextContent kind 0). */
@Composable
fun OptionChip(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // FilterChip's third positional argument is its label, so LabelTextContent is cast to a
    // composable lambda to fill it.
    @Suppress("UNCHECKED_CAST")
    FilterChip(
        selected,
        onClick,
        app.ui.LabelTextContent(label, 0) as @Composable () -> Unit,
        modifier,
    )
}

/** The sheet's Share button: the share icon (ShareSheetLambdas), announced as "Share". */
@Composable
fun ShareButton(onClick: () -> Unit) {
    // Read here because the semantics block is not composable and cannot call stringResource.
    val label = stringResource(R.string.share)
    // mergeDescendants makes the whole button a single accessibility node announced by the label.
    Surface(
        onClick,
        Modifier.fillMaxWidth().semantics(mergeDescendants = true) { contentDescription = label },
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        @Suppress("UNCHECKED_CAST")
        (ShareSheetLambdas.shareSheetButton as @Composable () -> Unit)()
    }
}

/** The preview of the text to share: monospace, scrollable inside the sheet. */
@Composable
fun SharePreviewText(text: String, connection: NestedScrollConnection, scroll: ScrollState) {
    // The height is fixed at 260 dp. nestedScroll comes before verticalScroll so that scroll the
    // preview does not use passes to the sheet through connection, and the padding after
    // verticalScroll lies inside the scrolling area.
    Text(
        text,
        Modifier.fillMaxWidth().height(260.dp).nestedScroll(connection).verticalScroll(scroll).padding(14.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 12.sp,
        fontFamily = FontFamily.Monospace,
        lineHeight = 17.sp,
    )
}

/** After sharing: slides the sheet away, then runs [onDone] (Java-callable for ShareScheduleAction). */
@OptIn(ExperimentalMaterial3Api::class)
fun hideSheetThen(scope: CoroutineScope, sheetState: SheetState, onDone: () -> Unit) {
    // hide suspends until the slide-out ends, so onDone runs only after the sheet is gone; if the
    // scope is cancelled first, onDone never runs.
    scope.launch {
        sheetState.hide()
        onDone()
    }
}

/** Applies [change] (a ClickEvent) to the options and keeps the result in preferences. */
fun saveShareOptions(state: MutableState<ShareOptions>, context: Context, change: (Any?) -> Any?) {
    // change has to return a ShareOptions; otherwise the cast throws before the state or the
    // preferences change.
    val options = change(state.value) as ShareOptions
    state.value = options
    // Mode 0 is MODE_PRIVATE; apply writes in the background, while the state already holds the
    // new value.
    context.getSharedPreferences("UnTime", 0).edit()
        .putBoolean("share_include_windows", options.includeWindows)
        .putBoolean("share_include_breaks", options.includeBreaks)
        .putBoolean("share_only_mine", options.onlyMine)
        .apply()
}

/**
 * Defaults when nothing has been saved: windows shown, breaks hidden, all groups kept.
 */
fun loadShareOptions(context: Context): ShareOptions {
    val prefs = context.getSharedPreferences("UnTime", 0)
    return ShareOptions(
        prefs.getBoolean("share_include_windows", true),
        prefs.getBoolean("share_include_breaks", false),
        prefs.getBoolean("share_only_mine", false),
    )
}

/**
 * The day's timetable as plain text: a title line, then the lessons by start time. Breaks (gaps
 * under an hour) and free windows (an hour or more) are added as the options say; "only mine"
 * keeps the first, own group of [events] (`Pair<Group, List<Lesson>>` per group).
 */
fun buildShareText(context: Context, title: String?, day: Calendar, events: List<Any?>, options: ShareOptions): String {
    @Suppress("UNCHECKED_CAST")
    val groups = events.filterIsInstance<Pair<*, *>>().map { it as Pair<Group, List<Lesson>> }
    // Only mine keeps the first entry, so it relies on the own group coming first in events.
    val shown = if (options.onlyMine) groups.take(1) else groups
    // Group tags are added only when at least two groups remain after the only-mine choice.
    val merged = shown.size > 1
    // Empty lessons are dropped, so window lines come only from gaps between lessons; lessons with
    // the same start are ordered by number.
    val lessons = shown.flatMap { it.second }.filter { !it.empty }.sortedWith(compareBy({ it.start }, { it.number }))
    val out = StringBuilder()
    // The own group's name heads the text; the model's title is the fallback.
    val heading = groups.firstOrNull()?.first?.name ?: title
    // A null or blank heading is left out, and the date line then opens the text.
    if (!heading.isNullOrBlank()) out.append(heading).append('\n')
    out.append(DateUtils.formatDayHeader(day)).append('\n')
    // With no lessons, the text ends with the no-classes message below the date line.
    if (lessons.isEmpty()) return out.append(context.getString(R.string.status_no_classes)).toString()
    // A value of -1 means no lesson has been written yet, so the first lesson gets no gap line.
    var previousEnd = -1
    for (lesson in lessons) {
        // Times are in seconds of the day: a previous end of 36000 and a start of 37200 give a gap
        // of 1200, which is under 3600, so a break line of 20 minutes is written when breaks are
        // on.
        val gap = lesson.start - previousEnd
        // Back-to-back or overlapping lessons, with a gap of 0 or less, get no gap line.
        if (previousEnd >= 0 && gap > 0) {
            val range = DateUtils.formatTimeOfDay(previousEnd) + "–" + DateUtils.formatTimeOfDay(lesson.start)
            // A gap of exactly 3600 already counts as a window, and with windows off it gets no
            // line, even when breaks are on.
            if (gap >= 3600 && options.includeWindows) {
                out.append("   ").append(context.getString(R.string.schedule_gap)).append(' ').append(range).append('\n')
            } else if (gap < 3600 && options.includeBreaks) {
                out.append("   ").append(context.getString(R.string.duration_minutes, gap / 60)).append(' ').append(range).append('\n')
            }
        }
        // Each lesson line reads as number, time range and title, followed by the type in
        // brackets, then the room and the teacher when they are not blank.
        out.append(lesson.number).append(". ")
            .append(DateUtils.formatTimeOfDay(lesson.start)).append('–').append(DateUtils.formatTimeOfDay(lesson.end))
            .append(' ').append(lesson.title)
        if (lesson.type.isNotBlank()) out.append(" (").append(lesson.type).append(')')
        if (lesson.aud.isNotBlank()) out.append(", ").append(lesson.aud)
        if (lesson.prof.isNotBlank()) out.append(", ").append(lesson.prof)
        // Shows which group a lesson belongs to when several groups are mixed together.
        if (merged) out.append(" [").append(lesson.groupName).append(']')
        out.append('\n')
        // maxOf keeps the latest end seen so far, so a short lesson inside a longer one does not
        // shrink the next gap.
        previousEnd = maxOf(previousEnd, lesson.end)
    }
    // trimEnd drops the newline left after the last lesson.
    return out.toString().trimEnd()
}
