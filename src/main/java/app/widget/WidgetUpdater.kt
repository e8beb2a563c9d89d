/*
 * Redraws the app's three home-screen widget kinds (a countdown, a current-or-next lesson card and
 * a day list) from the lesson schedule stored for the chosen group. updateAll is the entry point:
 * it reads today's lessons once through lessonsOn and passes the same list to each per-kind
 * updater. Each updater skips itself when it has no widget ids, drops empty lessons, sorts the
 * rest with LessonComparator and compares them against the current second of day. It then builds
 * RemoteViews per widget id and asks SettingsUtils to schedule the next tick. When no widget of
 * any kind exists, the tick alarm is cancelled instead.
 */
package app.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import app.fetch.DateUtils
import app.fetch.LessonTypes
import z9.Lesson
import app.settings.SettingsUtils
import app.sort.LessonComparator
import app.support.TemporaDatabase
import com.gravitek.untime.R
import com.sytetor.untime.MainActivity
import com.sytetor.untime.widget.CountdownWidgetProvider
import com.sytetor.untime.widget.NextLessonWidgetProvider
import com.sytetor.untime.widget.TodayWidgetProvider
import com.sytetor.untime.widget.WidgetTickerReceiver
import java.util.Calendar

/**
 * Singleton, so the lazily opened database in repository is shared by every caller in the process.
 */
object WidgetUpdater {

    /** The app.executor.AppUiHelpers facade member the widgets call. */
    private object AppUiHelpers {
        /**
         * Delegates to the top-level app.executor.loadAppTheme, giving the colour set (background,
         * caption, text, divider, accent) that every updater reads once per call.
         */
        fun loadAppTheme(context: Context) = app.executor.loadAppTheme(context)
    }

    @Volatile
    private var repository: TemporaDatabase? = null

    /** ID вью строк виджета «Сегодня» (6 строк): строка, фон-подсветка,
     *  время, название, место. */
    private val rowViewIds = listOf(
        intArrayOf(R.id.today_row0, R.id.today_row0_bg, R.id.today_row0_time,
            R.id.today_row0_title, R.id.today_row0_loc),
        intArrayOf(R.id.today_row1, R.id.today_row1_bg, R.id.today_row1_time,
            R.id.today_row1_title, R.id.today_row1_loc),
        intArrayOf(R.id.today_row2, R.id.today_row2_bg, R.id.today_row2_time,
            R.id.today_row2_title, R.id.today_row2_loc),
        intArrayOf(R.id.today_row3, R.id.today_row3_bg, R.id.today_row3_time,
            R.id.today_row3_title, R.id.today_row3_loc),
        intArrayOf(R.id.today_row4, R.id.today_row4_bg, R.id.today_row4_time,
            R.id.today_row4_title, R.id.today_row4_loc),
        intArrayOf(R.id.today_row5, R.id.today_row5_bg, R.id.today_row5_time,
            R.id.today_row5_title, R.id.today_row5_loc)
    )

    /** Перерисовывает все виджеты приложения; если ни одного нет — снимает тикер. */
    fun updateAll(context: Context) {
        // Ids come from the manager, so this reflects widgets actually placed on the home screen.
        val mgr = AppWidgetManager.getInstance(context)
        val nextIds = mgr.getAppWidgetIds(ComponentName(context, NextLessonWidgetProvider::class.java))
        val todayIds = mgr.getAppWidgetIds(ComponentName(context, TodayWidgetProvider::class.java))
        val cdIds = mgr.getAppWidgetIds(ComponentName(context, CountdownWidgetProvider::class.java))
        if (nextIds.isEmpty() && todayIds.isEmpty() && cdIds.isEmpty()) {
            // Виджетов нет — тикер не нужен.
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // AlarmManager.cancel removes only an alarm whose PendingIntent matches by intent
            // (component and action) and request code, so these must equal the ones used when the
            // tick was registered.
            val intent = Intent(context, WidgetTickerReceiver::class.java).setAction("com.sytetor.untime.widget.TICK")
            val pi = PendingIntent.getBroadcast(context, 30493, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            am.cancel(pi)
            return
        }
        // Fetched once and shared, so all three widget kinds render from the same snapshot of
        // today's lessons.
        val today = lessonsOn(context, DateUtils.now())
        updateNextWidgets(context, mgr, nextIds, today)
        updateTodayWidgets(context, mgr, todayIds, today)
        updateCountdownWidgets(context, mgr, cdIds, today)
    }

    /** Большой обратный отсчёт. Цель: идёт пара → до её конца, иначе до начала
     *  следующей, иначе сегодня больше нет пар. Отсчёт ведёт системный
     *  Chronometer (countdown). */
    fun updateCountdownWidgets(context: Context, mgr: AppWidgetManager, ids: IntArray, today: List<Lesson>) {
        // Nothing to draw; this also skips the tick scheduling at the end.
        if (ids.isEmpty()) return
        val theme = AppUiHelpers.loadAppTheme(context)
        val accent = theme.primaryText
        // Seconds since local midnight, the same unit as Lesson.start and Lesson.end used below.
        val now = DateUtils.secondOfDay(System.currentTimeMillis())
        val sorted = visibleSorted(today)
        // Half-open window: with a lesson at 36000–41400 and now 41400, the lesson is no longer
        // current, and next is searched instead.
        val current = sorted.firstOrNull { now < it.end && it.start <= now }
        // First in sorted order that starts strictly after now; ordering comes from
        // LessonComparator, so "first" means earliest only if the comparator orders by start.
        val next = sorted.firstOrNull { it.start > now }

        // targetMillis == null → цели нет, хронометр прячется.
        val caption: String
        val title: String
        val subtitle: String
        val targetMillis: Long?
        when {
            // Kotlin requires every branch to assign all four vals declared above, so a new case
            // must set caption, title, subtitle and targetMillis.
            current != null -> {
                caption = context.getString(R.string.widget_until_end)
                title = current.title
                subtitle = subtitleOf(context, current)
                // The target is the lesson's end on the lesson's own date, as wall-clock epoch
                // millis; it is compared with System.currentTimeMillis below.
                targetMillis = DateUtils.startOfDayMillis(current.end, current.date)
            }
            next != null -> {
                caption = context.getString(R.string.widget_until_start)
                title = next.title
                subtitle = subtitleOf(context, next)
                targetMillis = DateUtils.startOfDayMillis(next.start, next.date)
            }
            else -> {
                caption = context.getString(R.string.widget_free)
                title = context.getString(R.string.widget_no_more_pairs)
                subtitle = context.getString(R.string.widget_can_rest)
                targetMillis = null
            }
        }

        ids.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_countdown)
            // setColorFilter is invoked by name on the remote ImageView, tinting the background
            // drawable with the theme colour.
            views.setInt(R.id.widget_bg, "setColorFilter", theme.background)
            views.setInt(R.id.widget_caption_bg, "setColorFilter", theme.captionBackground)
            views.setTextViewText(R.id.widget_caption, caption)
            views.setTextColor(R.id.widget_caption, theme.captionText)
            views.setTextViewText(R.id.widget_title, title)
            views.setTextColor(R.id.widget_title, accent)
            views.setTextViewText(R.id.widget_meta, subtitle)
            views.setTextColor(R.id.widget_meta, theme.secondaryText)
            views.setTextColor(R.id.cd_timer, accent)
            views.setTextColor(R.id.cd_fallback, accent)
            if (targetMillis == null) {
                views.setViewVisibility(R.id.cd_timer, View.GONE)
                views.setViewVisibility(R.id.cd_fallback, View.GONE)
            } else {
                // Системный отсчёт: base — это elapsedRealtime момента цели.
                val base = SystemClock.elapsedRealtime() + (targetMillis - System.currentTimeMillis())
                views.setViewVisibility(R.id.cd_timer, View.VISIBLE)
                views.setViewVisibility(R.id.cd_fallback, View.GONE)
                // Count-down mode must be set before starting the chronometer, otherwise it counts
                // up from base.
                views.setChronometerCountDown(R.id.cd_timer, true)
                views.setChronometer(R.id.cd_timer, base, null, true)
            }

            val open = Intent(context, MainActivity::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent;
            // FLAG_IMMUTABLE is required when targeting Android 12 or later.
            val pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_root, pi)

            mgr.updateAppWidget(id, views)
        }

        // Each updater schedules with today's list, so updateAll can call this up to three times
        // per pass.
        SettingsUtils.scheduleWidgetTick(context, today)
    }

    /** Непустые пары, отсортированные по порядку. */
    private fun visibleSorted(today: List<Lesson>): List<Lesson> =
        today.filter { !it.empty }.sortedWith(LessonComparator())

    /** «Ближайшая»: текущая или следующая пара и та, что идёт за ней. */
    fun updateNextWidgets(context: Context, mgr: AppWidgetManager, ids: IntArray, today: List<Lesson>) {
        // Early exit also skips scheduleWidgetTick for this widget kind.
        if (ids.isEmpty()) return
        val theme = AppUiHelpers.loadAppTheme(context)
        val grey = theme.secondaryText
        val accent = theme.primaryText
        val now = DateUtils.secondOfDay(System.currentTimeMillis())
        val sorted = visibleSorted(today)

        // Пара, которая идёт прямо сейчас (now ∈ [start, end)).
        val current = sorted.firstOrNull { now < it.end && it.start <= now }
        // Ближайшая ещё не начавшаяся (запасной вариант, если сейчас окно).
        val upcoming = sorted.firstOrNull { it.start > now }

        // Что нижней строкой: следующая после той, чью инфу показываем сверху.
        val followingOf = when {
            // Skips any lesson that overlaps the current one: with current 10:00–11:30, a lesson
            // starting at 11:30 qualifies but one at 11:00 does not.
            current != null -> sorted.firstOrNull { it.start >= current.end }
            // Strictly later start, so a parallel lesson at the same start as upcoming is not
            // shown as the following one.
            upcoming != null -> sorted.firstOrNull { it.start > upcoming.start }
            else -> null
        }

        // hasNext stays true even when followingOf is null; the bottom row then shows an empty
        // time and the "no more today" text from nextSummary.
        val content = when {
            current != null -> WidgetContent(
                caption = context.getString(R.string.widget_now),
                timeRange = "${DateUtils.formatTimeOfDay(current.start)} - ${DateUtils.formatTimeOfDay(current.end)}",
                title = current.title,
                meta = subtitleOf(context, current),
                nextTime = followingOf?.let { DateUtils.formatTimeOfDay(it.start) }.orEmpty(),
                nextTitle = nextSummary(context, followingOf),
                hasNext = true
            )
            upcoming != null -> WidgetContent(
                caption = context.getString(R.string.widget_next),
                timeRange = "${DateUtils.formatTimeOfDay(upcoming.start)} - ${DateUtils.formatTimeOfDay(upcoming.end)}",
                title = upcoming.title,
                meta = subtitleOf(context, upcoming),
                nextTime = followingOf?.let { DateUtils.formatTimeOfDay(it.start) }.orEmpty(),
                nextTitle = nextSummary(context, followingOf),
                hasNext = true
            )
            else -> WidgetContent(
                caption = context.getString(R.string.widget_schedule),
                timeRange = "",
                title = context.getString(R.string.widget_all_for_today),
                meta = context.getString(R.string.widget_no_more_classes),
                nextTime = "",
                nextTitle = "",
                hasNext = false
            )
        }

        // Content is computed once above and only applied here, so all widgets of this kind show
        // the same data.
        ids.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_next)
            views.setInt(R.id.widget_bg, "setColorFilter", theme.background)
            views.setInt(R.id.widget_caption_bg, "setColorFilter", theme.captionBackground)
            views.setTextViewText(R.id.widget_caption, content.caption)
            views.setTextColor(R.id.widget_caption, theme.captionText)
            views.setTextViewText(R.id.widget_time_range, content.timeRange)
            views.setTextColor(R.id.widget_time_range, accent)
            views.setTextViewText(R.id.widget_title, content.title)
            views.setTextColor(R.id.widget_title, accent)
            views.setTextViewText(R.id.widget_meta, content.meta)
            views.setTextColor(R.id.widget_meta, grey)
            views.setInt(R.id.widget_divider, "setBackgroundColor", theme.divider)
            views.setTextViewText(R.id.widget_next_time, content.nextTime)
            views.setTextColor(R.id.widget_next_time, accent)
            views.setTextViewText(R.id.widget_next_title, content.nextTitle)
            views.setTextColor(R.id.widget_next_title, grey)
            // Only the no-lessons branch builds an empty timeRange, so the time line disappears
            // just in that case.
            views.setViewVisibility(R.id.widget_time_range,
                if (content.timeRange.isBlank()) View.GONE else View.VISIBLE)
            views.setViewVisibility(R.id.widget_divider,
                if (content.hasNext) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.widget_next_row,
                if (content.hasNext) View.VISIBLE else View.GONE)

            val open = Intent(context, MainActivity::class.java)
            val pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_root, pi)

            mgr.updateAppWidget(id, views)
        }

        SettingsUtils.scheduleWidgetTick(context, today)
    }

    /** «Сегодня» — до 6 пар дня; если сегодня все пары уже прошли, а на завтра
     *  пары есть — показываем завтрашний день. */
    fun updateTodayWidgets(context: Context, mgr: AppWidgetManager, ids: IntArray, todayLessons: List<Lesson>) {
        // Returns before any tomorrow lookup, so the extra database query runs only when a
        // day-list widget exists.
        if (ids.isEmpty()) return
        val theme = AppUiHelpers.loadAppTheme(context)
        val accent = theme.accent
        val captionColor = theme.captionText
        val primaryText = theme.primaryText
        val secondaryText = theme.secondaryText
        // Compared only against today's lessons; it has no meaning for tomorrow's, which is why
        // useTomorrow disables row states below.
        val nowSec = DateUtils.secondOfDay(System.currentTimeMillis())

        var lessons = visibleSorted(todayLessons)
        var label = context.getString(R.string.today)
        var headerDate = DateUtils.now()

        // «Остались ли пары сегодня?» берём по времени конца: пара, которая идёт
        // сейчас, ещё не прошла. Если все закончились и на завтра что-то есть —
        // показываем завтра.
        var useTomorrow = false
        // Also true when today has no visible lessons at all; e.g. the last lesson ends at 61200
        // and now is 62000, so tomorrow is loaded.
        if (lessons.none { it.end > nowSec }) {
            val tomorrow = DateUtils.addDays(DateUtils.now(), 1)
            val tomorrowSorted = visibleSorted(lessonsOn(context, tomorrow))
            // When tomorrow is empty as well, today's finished (or empty) list is kept with the
            // "today" label.
            if (tomorrowSorted.isNotEmpty()) {
                label = context.getString(R.string.tomorrow)
                headerDate = tomorrow
                lessons = tomorrowSorted
                useTomorrow = true
            }
        }

        ids.forEach { id ->
            val more = (lessons.size - rowViewIds.size).coerceAtLeast(0)
            val views = RemoteViews(context.packageName, R.layout.widget_today)
            views.setInt(R.id.widget_bg, "setColorFilter", theme.background)
            views.setTextViewText(R.id.today_label, label)
            views.setTextColor(R.id.today_label, primaryText)
            views.setTextViewText(R.id.today_date, DateUtils.formatDayHeader(headerDate))
            views.setTextColor(R.id.today_date, secondaryText)
            views.setTextViewText(R.id.today_count,
                if (lessons.isEmpty()) "" else context.resources.getQuantityString(R.plurals.pair_count, lessons.size, lessons.size))
            views.setTextColor(R.id.today_count, captionColor)
            views.setInt(R.id.today_divider, "setBackgroundColor", theme.divider)

            if (lessons.isEmpty()) {
                views.setTextViewText(R.id.today_empty, context.getString(R.string.widget_no_classes))
                views.setTextColor(R.id.today_empty, secondaryText)
                views.setViewVisibility(R.id.today_empty, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.today_empty, View.GONE)
            }

            // Inside this loop ids is the row's view-id array (row, background, time, title,
            // location), shadowing the widget-id parameter.
            rowViewIds.forEachIndexed { i, ids ->
                val lesson = lessons.getOrNull(i)
                if (lesson == null) {
                    // Rows beyond the lesson count are collapsed, so a 3-lesson day shows only
                    // three rows.
                    views.setViewVisibility(ids[0], View.GONE)
                } else {
                    val start = lesson.start
                    val end = lesson.end
                    views.setViewVisibility(ids[0], View.VISIBLE)
                    // Состояния строки:
                    //   прошла → вся строка в accent;
                    //   идёт   → время в captionText и подсветка фона строки;
                    //   будет  → обычные цвета.
                    val isEnded = useTomorrow.not() && nowSec >= end
                    // Half-open range: a lesson 36000–41400 is current for 36000 through 41399 and
                    // ended from 41400, so a row is never both.
                    val isCurrent = useTomorrow.not() && nowSec in start until end
                    val primary = if (isEnded) accent else primaryText
                    val secondary = if (isEnded) accent else secondaryText
                    val rowTime = if (isCurrent) captionColor else primary
                    views.setTextViewText(ids[2], DateUtils.formatTimeOfDay(start))
                    views.setTextColor(ids[2], rowTime)
                    views.setTextViewText(ids[3], lesson.title)
                    views.setTextColor(ids[3], primary)
                    views.setTextViewText(ids[4], LessonTypes.formatLocation(context, lesson.aud, lesson.building))
                    views.setTextColor(ids[4], secondary)
                    // INVISIBLE rather than GONE keeps the highlight view's space, so rows do not
                    // shift when the highlight moves.
                    views.setViewVisibility(ids[1], if (isCurrent) View.VISIBLE else View.INVISIBLE)
                    if (isCurrent) {
                        // The tint is set only on the visible highlight; hidden ones keep whatever
                        // colour the layout gives them.
                        views.setInt(ids[1], "setColorFilter", theme.captionBackground)
                    }
                }
            }

            if (more > 0) {
                // Format argument fills the count of lessons that did not fit into the six rows.
                views.setTextViewText(R.id.today_more, context.getString(R.string.widget_more_classes, more))
                views.setTextColor(R.id.today_more, secondaryText)
                views.setViewVisibility(R.id.today_more, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.today_more, View.GONE)
            }

            val open = Intent(context, MainActivity::class.java)
            val pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_root, pi)

            mgr.updateAppWidget(id, views)
        }

        // Passes today's lessons even when tomorrow is displayed.
        SettingsUtils.scheduleWidgetTick(context, todayLessons)
    }

    /** Нижняя строка «Ближайшей»: следующая пара (название · место) или
     *  сообщение, что на сегодня пар больше нет. */
    private fun nextSummary(context: Context, next: Lesson?): String =
        next?.let {
            val location = LessonTypes.formatLocation(context, it.aud, it.building)
            // A blank location leaves the title alone, without a trailing separator.
            it.title + if (location.isBlank()) "" else " · $location"
        } ?: context.getString(R.string.widget_no_more_today)

    /** Подзаголовок пары: тип · место · преподаватель; пустые части пропускаются. */
    private fun subtitleOf(context: Context, lesson: Lesson): String = listOfNotNull(
        LessonTypes.getLessonTypeLabel(context, lesson.type).takeUnless { it.isBlank() },
        LessonTypes.formatLocation(context, lesson.aud, lesson.building).takeUnless { it.isBlank() },
        lesson.prof.takeIf { !it.isBlank() && !it.equals("null", ignoreCase = true) }
    ).joinToString(" · ")

    /** Пары нужного дня из БД по сохранённой группе (группа не выбрана — пусто). */
    fun lessonsOn(context: Context, calendar: Calendar): List<Lesson> {
        // Without a stored group_id no query runs and every widget renders its empty state.
        val groupId = context.getSharedPreferences("UnTime", Context.MODE_PRIVATE).getString("group_id", null) ?: return emptyList()
        val day = DateUtils.formatDate(calendar)
        // Double-checked locking: the second null check inside synchronized prevents two threads
        // from each opening a database; the application context avoids holding an Activity.
        val repo = repository ?: synchronized(this) {
            repository ?: TemporaDatabase(context.applicationContext).also { repository = it }
        }
        // Same formatted day as both bounds, so the query covers exactly one date.
        return repo.getLessons(groupId, day, day)
    }
}

/** What the "Next lesson" widget shows: the top lesson and the one after it. */
private data class WidgetContent(
    val caption: String,
    val timeRange: String,
    val title: String,
    val meta: String,
    val nextTime: String,
    val nextTitle: String,
    val hasNext: Boolean
)
