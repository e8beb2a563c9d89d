/*
 * Draws the main schedule screen and its building blocks. HomeScreen wraps ScheduleScreen around a
 * local schedule source built from the view model. It keeps a stack of overlay pages that lesson
 * clicks push and back presses pop, and it shows dialogs by toggling boolean flags.
 * RemoteScheduleHost reuses ScheduleScreen for a schedule identified by an id and loads it once
 * per source. Inside ScheduleScreen a day pager drives shownDay: the settled page triggers source
 * loading and clears any picked day, and the header, refresh bar, mode content, floating island,
 * share sheet and date picker all read that same day. The week strip, week navigator and
 * scrollByWeeks move through days and whole weeks, and the pager jump is clamped to its page
 * range.
 */
@file:JvmName("HomeScreenKt")

package app.ui

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.calendar.events.CalendarModel as ScheduleSource
import app.calendar.events.EventCalendarModel
import app.calendar.events.ScheduleAdapter as LocalScheduleSource
import app.calendar.events.ScheduleViewModel
import app.executor.mutedTextColor as secondaryTextColor
import app.fetch.DateUtils
import app.helpers.AppHelpers.MergeGroupsDialog
import app.settings.ShareScheduleSheet
import app.ui.DetailNode as OverlayEntry
import app.ui.LessonKey as OverlayPage
import app.ui.ScheduleKind as RemoteScheduleRepository
import app.ui.supportScreen as supportDialog
import com.gravitek.untime.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * String resources for weekday labels, Monday first. WeekStrip maps Calendar.DAY_OF_WEEK onto this
 * order with (dow + 5) % 7, so the list must keep exactly seven entries in this order.
 */
val weekdayResIds: List<Int> = listOf(
    R.string.weekday_mon, R.string.weekday_tue, R.string.weekday_wed,
    R.string.weekday_thu, R.string.weekday_fri, R.string.weekday_sat, R.string.weekday_sun,
)

/**
 * Главный экран: расписание на весь экран, поверх него — стопка открытых страниц и диалоги.
 */
@Composable
@JvmName("homeScreen")
fun HomeScreen(viewModel: ScheduleViewModel, onOpenWelcome: () -> Unit) {
    // Each flag shows its dialog while true, and that dialog's dismiss callback sets it back to
    // false.
    var showMerge by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    var showFaq by remember { mutableStateOf(false) }
    var showSupport by remember { mutableStateOf(false) }
    var showNews by remember { mutableStateOf(false) }
    // Stack of open pages, oldest first. Push and pop replace the whole list rather than mutating
    // it, so the MutableState change triggers recomposition. The same state object is handed to
    // each page's content.
    val overlays = remember { mutableStateOf<List<OverlayEntry>>(emptyList()) }

    // Remembered per view model, so one adapter survives recomposition and is rebuilt only when a
    // different view model is passed.
    val source = remember(viewModel) { LocalScheduleSource(viewModel) }
    // Keyed on the current values of lessons and enabledKeys, so the filter reruns only when
    // either changes. The result holds the names of groups whose id is in the enabled set, in the
    // groups' own order.
    val enabledGroups = remember(viewModel.lessons.value, viewModel.enabledKeys.value) {
        viewModel.groups.filter { it.id in viewModel.enabledGroupIds }.map { it.name }
    }

    Box(Modifier.fillMaxSize()) {
        // Until the view model has a current group, the title falls back to the loading string.
        val title = viewModel.currentGroup?.let { stringResource(R.string.schedule_group_title, it.name) }
            ?: stringResource(R.string.loading)
        ScheduleScreen(
            source,
            title,
            MaterialTheme.colorScheme.primary,
            if (enabledGroups.isNotEmpty()) {
                stringResource(R.string.enabled_groups, enabledGroups.joinToString(", "))
            } else {
                null
            },
            onTitleClick = { showMerge = true },
            onBack = null,
            onLessonClick = { page -> pushOverlay(overlays, page) },
            onSettingsClick = { showSettings = true },
            onNewsClick = { showNews = true },
            showBadge = viewModel.badgeVisible.value,
        )

        // Открытые страницы рисуются поверх расписания, последняя — сверху.
        for (entry in overlays.value) {
            // Keying on the entry's uid ties each page's remembered state to its own entry, so
            // popping the top page does not shift state between the remaining pages.
            key(entry.key) {
                // The zIndex of 20 and the opaque background color place each page above the
                // schedule and hide it fully.
                Surface(
                    modifier = Modifier.fillMaxSize().zIndex(20f),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    OverlayContent(entry, overlays)
                }
            }
        }
    }

    // Active only while at least one page is open, so with an empty stack the press goes to outer
    // handlers. Each press removes just the top page.
    BackHandler(enabled = overlays.value.isNotEmpty()) { popOverlay(overlays) }

    if (showSettings) {
        // FAQ opens on top of settings, while support closes settings first. The trailing lambda
        // is the settings dismiss.
        logoSettingsDialog(
            viewModel,
            { showFaq = true },
            { showSettings = false; showSupport = true },
            onOpenWelcome,
        ) { showSettings = false }
    }
    if (showFaq) faqDialog { showFaq = false }
    if (showSupport) supportDialog { showSupport = false }
    // The second callback marks the news as seen in the view model.
    if (showNews) newsDialog({ showNews = false }, { viewModel.markNewsSeen() })
    if (showMerge) MergeGroupsDialog(viewModel) { showMerge = false }
}

@JvmName("setStep")
fun popOverlay(overlays: MutableState<List<OverlayEntry>>) {
    // Removes only the last, topmost entry. On an empty list dropLast returns an empty list, so an
    // extra call changes nothing.
    overlays.value = overlays.value.dropLast(1)
}

fun pushOverlay(overlays: MutableState<List<OverlayEntry>>, page: OverlayPage) {
    // Appends a new entry built from the page, so it is drawn after, and therefore above, the
    // existing pages.
    overlays.value = overlays.value + OverlayEntry(page)
}

@Composable
@JvmName("remoteScheduleHost")
fun RemoteScheduleHost(
    repository: RemoteScheduleRepository,
    scheduleId: String,
    title: String,
    onBack: () -> Unit,
    onLessonClick: (OverlayPage) -> Unit,
) {
    // Keyed on repository and scheduleId, so changing either builds a new model. The title is not
    // a key, so a new title alone keeps the old model.
    val source = remember(repository, scheduleId) { EventCalendarModel(scheduleId, title) }
    // Runs again only when source changes. The earlier load is cancelled when a new source
    // replaces it or the host leaves composition.
    LaunchedEffect(source) { source.load() }
    // A non-null onBack and null title, settings and news callbacks select the header variant with
    // a back arrow and no share or date buttons.
    ScheduleScreen(
        source = source,
        title = title,
        subtitle = null,
        onTitleClick = null,
        onBack = onBack,
        onLessonClick = onLessonClick,
        onSettingsClick = null,
        onNewsClick = null,
        showBadge = false,
    )
}

@Composable
@JvmName("scheduleScreen")
fun ScheduleScreen(
    source: ScheduleSource,
    title: String,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    subtitle: String?,
    onTitleClick: (() -> Unit)?,
    onBack: (() -> Unit)?,
    onLessonClick: (OverlayPage) -> Unit,
    onSettingsClick: (() -> Unit)?,
    onNewsClick: (() -> Unit)?,
    showBadge: Boolean,
) {
    // Starts in list mode each time the screen enters composition.
    var viewMode by remember { mutableStateOf(ViewMode.AsList) }
    // A day picked from the date picker overrides the pager-derived day until the pager next
    // settles.
    val selectedDay = remember { mutableStateOf<Calendar?>(null) }
    var showDatePicker by remember { mutableStateOf(false) }
    var showShare by remember { mutableStateOf(false) }
    // Today, captured once while the screen stays composed. Every page index is a day offset from
    // this value.
    val calendar = remember { DateUtils.today() }
    // Страницы пейджера — дни.
    val pagerState = rememberPagerState(initialPage = TODAY_PAGE) { 20000 }
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    // derivedStateOf recomputes only when selectedDay or currentPage changes. For example, with no
    // picked day and currentPage at TODAY_PAGE + 3, the result is three days after calendar.
    val shownDay = remember(calendar) {
        derivedStateOf { selectedDay.value ?: DateUtils.addDays(calendar, pagerState.currentPage - TODAY_PAGE) }
    }
    val navBarBottom = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }
    // Снизу оставляем место под плавающий остров.
    val contentBottomPadding = navBarBottom + 12.dp + 50.dp

    LaunchedEffect(pagerState) {
        // snapshotFlow also emits the initial settled page, so selectedDay is cleared on start and
        // after every swipe settles, and shownDay then follows the pager again.
        snapshotFlow { pagerState.settledPage }.collect { selectedDay.value = null }
    }
    LaunchedEffect(pagerState) {
        // drop(1) skips the initial page so opening the screen does not vibrate. After that, each
        // change of currentPage, including pages passed mid-swipe, gives one tick.
        snapshotFlow { pagerState.currentPage }.drop(1).collect {
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }
    }
    // Loads only settled pages, so a fling across many days requests just the day it stops on.
    // Because source is a key, a new source reloads the current day.
    LaunchedEffect(pagerState, calendar, source) {
        snapshotFlow { pagerState.settledPage }.collect { page ->
            source.load(DateUtils.addDays(calendar, page - TODAY_PAGE))
        }
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(start = if (onBack != null) 6.dp else 16.dp, top = 2.dp, end = 16.dp, bottom = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (onBack != null) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onBack()
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(backIcon(), stringResource(R.string.back), Modifier.size(22.dp), tint = titleColor)
                    }
                    Spacer(Modifier.width(4.dp))
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .let { if (onTitleClick != null) it.clickable(onClick = onTitleClick) else it }
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = title,
                            color = titleColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        if (onTitleClick != null) {
                            Spacer(Modifier.width(4.dp))
                            // The chevron appears only alongside a clickable title, hinting that
                            // tapping opens something.
                            Icon(expandIcon(), null, Modifier.size(16.dp), tint = titleColor.copy(alpha = 0.65f))
                        }
                    }
                    Row(Modifier.padding(top = 1.dp), verticalAlignment = Alignment.CenterVertically) {
                        // "LLLL" gives the standalone month name, which some locales such as
                        // Russian write in lower case. replaceFirstChar title-cases it in the app
                        // locale, so "март" becomes "Март".
                        val monthTitle = SimpleDateFormat("LLLL yyyy", DateUtils.appLocale())
                            .format(shownDay.value.time)
                            .replaceFirstChar { it.titlecase(DateUtils.appLocale()) }
                        Text(monthTitle, color = secondaryTextColor(), fontSize = 12.sp)
                        if (subtitle != null) {
                            Text(
                                text = " • $subtitle",
                                color = secondaryTextColor(),
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // The share and date buttons appear only in the home variant, where onBack is
                // null.
                if (onBack == null) {
                    Spacer(Modifier.width(8.dp))
                    // The share pill opens the share sheet for the shown day.
                    Surface(
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            showShare = true
                        },
                        shape = RoundedCornerShape(20.dp),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    ) { ComposableSingletons.homeShareButton() }
                    Spacer(Modifier.width(6.dp))
                    // Opens ScheduleDatePickerDialog for the day currently shown.
                    Surface(
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            showDatePicker = true
                        },
                        shape = RoundedCornerShape(20.dp),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    ) {
                        Icon(
                            calendarIcon(),
                            null,
                            Modifier.padding(8.dp).size(20.dp),
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
            // The target is 1 only when the source can refresh and is either refreshing or
            // loading. The animation fades the bar in and out instead of switching it abruptly.
            val refreshAlpha by animateFloatAsState(
                if (source.canRefresh() && (source.isRefreshing() || source.isLoading())) 1f else 0f,
                label = "refreshBarAlpha",
            )
            // The fixed 4.dp box keeps the bar's height reserved even when hidden, so content
            // below does not jump. The indicator leaves composition once alpha reaches 0.
            Box(Modifier.fillMaxWidth().height(4.dp)) {
                if (refreshAlpha > 0f) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().alpha(refreshAlpha),
                        trackColor = Color.Transparent,
                    )
                }
            }
            // Changing viewMode cross-fades old and new content. During the fade both compose,
            // each with its own mode value.
            AnimatedContent(
                targetState = viewMode,
                modifier = Modifier.weight(1f),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "viewModeSwitch",
            ) { mode ->
                ScheduleModeContent(
                    mode, calendar, pagerState, haptic, scope, shownDay, selectedDay, source,
                    contentBottomPadding, onLessonClick,
                )
            }
        }

        // Drawn last in the Box, at the bottom center with zIndex 10, so it floats over the
        // scrolling day content.
        FloatingIsland(
            viewMode = viewMode,
            onViewModeChange = { mode ->
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                viewMode = mode
            },
            onSettingsClick = onSettingsClick?.let { click ->
                {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    click()
                }
            },
            onNewsClick = onNewsClick?.let { click ->
                {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    click()
                }
            },
            showBadge = showBadge,
            modifier = Modifier.align(Alignment.BottomCenter).zIndex(10f),
        )

        if (showShare) {
            // Shares the day shown at the moment the sheet composes.
            ShareScheduleSheet(source, shownDay.value) { showShare = false }
        }
        if (showDatePicker) {
            // The handler is remembered per calendar, pager, haptic and scope, so recomposition
            // reuses it. It also receives selectedDay, the state that overrides the pager-derived
            // day.
            ScheduleDatePickerDialog(source, shownDay.value, { showDatePicker = false }, remember(calendar, pagerState, haptic, scope) { DateChangeHandler(calendar, pagerState, haptic, scope, selectedDay) })
        }
    }
}

@Composable
@JvmName("arrowButton")
fun ArrowButton(text: String, color: Color = secondaryTextColor(), onClick: () -> Unit) {
    // A 34.dp circular tap target; clipping before clickable keeps the ripple round.
    Box(
        modifier = Modifier.size(34.dp).clip(CircleShape).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = color, fontSize = 22.sp) }
}

@Composable
@JvmName("floatingIsland")
fun FloatingIsland(
    viewMode: ViewMode,
    onViewModeChange: (ViewMode) -> Unit,
    onSettingsClick: (() -> Unit)?,
    onNewsClick: (() -> Unit)?,
    showBadge: Boolean,
    modifier: Modifier,
) {
    // navigationBarsPadding plus 12.dp at the bottom seats the island just above the navigation
    // bar, matching the space ScheduleScreen reserves under its content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The rounded surface with shadow and a 0.75.dp outline separates the island from the
        // content beneath it.
        Surface(
            shape = RoundedCornerShape(30.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 2.dp,
            shadowElevation = 8.dp,
            border = createBorderStroke(MaterialTheme.colorScheme.outlineVariant, 0.75.dp),
        ) {
            FloatingIslandContent(viewMode, onViewModeChange, onNewsClick, onSettingsClick, showBadge)
        }
    }
}

@Composable
@JvmName("islandItem")
fun IslandItem(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    val itemColor by animateColorAsState(secondaryTextColor(), tween(220), label = "islandItemColor")
    val itemBg by animateColorAsState(Color.Transparent, tween(220), label = "islandItemBg")
    // Clipping before background and clickable keeps both the fill and the ripple inside the 28.dp
    // rounded shape. The trailing padding lies inside the touch area.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(28.dp))
            .background(itemBg)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription, Modifier.size(20.dp), tint = itemColor)
    }
}

// ───── Сегментированный переключатель режима ─────

@Composable
@JvmName("viewModeSegment")
fun ViewModeSegment(icon: ImageVector, title: String, selected: Boolean, onClick: () -> Unit) {
    // Selected segments animate to primary on a surface fill, others to onSurfaceVariant on
    // transparent, over 200 ms.
    val color by animateColorAsState(
        if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        tween(200),
        label = "segmentColor",
    )
    val bg by animateColorAsState(
        if (selected) MaterialTheme.colorScheme.surface else Color.Transparent,
        tween(200),
        label = "segmentBg",
    )
    // Padding after clickable enlarges the touch area past the 20.dp icon.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(bg)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, title, Modifier.size(20.dp), tint = color)
    }
}

@Composable
@JvmName("viewModeSegmented")
fun ViewModeSegmented(viewMode: ViewMode, onViewModeChange: (ViewMode) -> Unit) {
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.55f),
    ) {
        Row {
            // One segment per ViewMode entry, in declaration order. A segment is marked selected
            // when its mode equals viewMode, and a tap reports that segment's own mode.
            for (mode in ViewMode.entries) {
                ViewModeSegment(mode.icon(), mode.title, mode == viewMode) { onViewModeChange(mode) }
            }
        }
    }
}

@Composable
@JvmName("weekNavigator")
fun WeekNavigator(calendar: Calendar, onWeekChange: (Int) -> Unit) {
    val haptic = LocalHapticFeedback.current
    // end is six days after calendar, so the label spans seven days inclusive; a week starting on
    // the 3rd shows the 3rd through the 9th.
    val end = DateUtils.addDays(calendar, 6)
    // Uses the first app-level locale set through AppCompat, falling back to the device default
    // when none is set.
    val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
    // The formatter is rebuilt only when the locale changes.
    val fmt = remember(locale) { SimpleDateFormat("d MMM", locale) }
    val range = fmt.format(calendar.time) + " – " + fmt.format(end.time)
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrows report -1 and +1 weeks; acting on them is left to onWeekChange.
        ArrowButton("‹", onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onWeekChange(-1)
        })
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            Text(
                text = range,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        ArrowButton("›", onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onWeekChange(1)
        })
    }
}

// ───── Недельная полоса ─────

@Composable
@JvmName("WheelTimePicker")
fun WeekStrip(calendar: Calendar, onDayClick: (Calendar) -> Unit, onWeekChange: (Int) -> Unit) {
    val haptic = LocalHapticFeedback.current
    val today = remember { DateUtils.today() }
    // The key is the number of whole days since the epoch in UTC. The week start is recomputed
    // only when calendar moves to another day, not on every change of milliseconds.
    val week = remember(calendar.timeInMillis / 86_400_000L) { DateUtils.startOfWeek(calendar) }
    // Seven consecutive days from the week start.
    val days = remember(week.timeInMillis) { (0..6).map { DateUtils.addDays(week, it) } }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ArrowButton("‹", onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onWeekChange(-1)
        })
        for (day in days) {
            // Equal year and day of year means the same calendar day. isCurrent is tested before
            // isToday in the color choices below, so the current highlight wins when calendar is
            // today.
            val isCurrent = day.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
            val isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            val bg = when {
                isCurrent -> MaterialTheme.colorScheme.primary
                isToday -> MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
                else -> Color.Transparent
            }
            val fg = when {
                isCurrent -> MaterialTheme.colorScheme.onPrimary
                isToday -> MaterialTheme.colorScheme.primary
                else -> MaterialTheme.colorScheme.onSurface
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 2.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(bg)
                    .clickable {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onDayClick(day)
                    }
                    .padding(vertical = 5.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // DAY_OF_WEEK начинается с воскресенья (1); список начинается с понедельника.
                val label = weekdayResIds[(day.get(Calendar.DAY_OF_WEEK) + 5) % 7]
                Text(
                    text = stringResource(label),
                    color = if (isCurrent) fg.copy(alpha = 0.85f) else secondaryTextColor(),
                    fontSize = 11.sp,
                )
                Spacer(Modifier.height(1.dp))
                Text(
                    text = day.get(Calendar.DAY_OF_MONTH).toString(),
                    color = fg,
                    fontSize = 16.sp,
                    fontWeight = if (!isCurrent && !isToday) FontWeight.Light else FontWeight.SemiBold,
                )
            }
        }
        ArrowButton("›", onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onWeekChange(1)
        })
    }
}

// Сдвиг пейджера на целое число недель (7 страниц-дней каждая).
@JvmName("scrollToWeek")
fun scrollByWeeks(pagerState: PagerState, haptic: HapticFeedback, scope: CoroutineScope, weeks: Int) {
    // currentPage 100 with weeks -1 gives 93. currentPage 3 with weeks -1 gives -4, which is
    // clamped to 0.
    val target = (weeks * 7 + pagerState.currentPage).coerceIn(0, 19999)
    // At an edge the clamp can give the current page; then there is no vibration and no scroll.
    if (target != pagerState.currentPage) {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // The scroll animation runs in scope, so this function returns before it finishes.
        scope.launch { pagerState.animateScrollToPage(target) }
    }
}

// First-commit names for the view model's, overlay entries' and schedule sources' members.
private val ScheduleViewModel.groups get() = lessons.value
/**
 * These getters read state values on every access, so a composition that reads them subscribes to
 * those states.
 */
private val ScheduleViewModel.enabledGroupIds get() = enabledKeys.value
private val ScheduleViewModel.currentGroup get() = getTimetable()
private val OverlayEntry.key get() = uid
private fun ScheduleSource.load(date: Calendar) = onDateSelected(date)
/**
 * Runs a RefreshTask over this model inside coroutineScope. load returns only after coroutines
 * started in that scope finish, and it is cancelled together with the calling effect.
 */
private suspend fun EventCalendarModel.load() = coroutineScope { RefreshTask(this@load, 0).invoke(this) }

// An overlay page: ComposeScreenLambda's page case over the entry and the overlay stack.
@Composable
private fun OverlayContent(entry: OverlayEntry, overlays: MutableState<List<OverlayEntry>>) {
    // Invokes the page case for this entry with the current composer, so the page composes
    // directly inside the calling Surface.
    ComposeScreenLambda(1, entry, overlays).invoke(currentComposer, 0)
}
private fun calendarIcon() = calendarIcon
/**
 * Reorders the arguments to match BorderStroke, which takes the width first.
 */
private fun createBorderStroke(color: Color, width: Dp) = BorderStroke(width, color)
private fun ViewMode.icon() = icon
/**
 * Resolved through stringResource, so it can be read only during composition and follows the
 * current locale.
 */
private val ViewMode.title @Composable get() = stringResource(label)

// One view mode's content: ScheduleModeContent's column for [mode].
@Composable
private fun AnimatedContentScope.ScheduleModeContent(
    mode: ViewMode, calendar: Calendar, pagerState: PagerState, haptic: HapticFeedback, scope: CoroutineScope,
    shownDay: State<Calendar>, selectedDay: MutableState<Calendar?>, source: ScheduleSource,
    bottomPadding: Dp, onLessonClick: (OverlayPage) -> Unit,
) {
    // Builds the content over these arguments and invokes it with this AnimatedContentScope as
    // receiver and the given mode. Each transition state therefore renders its own mode, not the
    // latest viewMode.
    ScheduleModeContent(calendar, pagerState, haptic, scope, shownDay, selectedDay, source, bottomPadding, onLessonClick)
        .invoke(this, mode)
}
