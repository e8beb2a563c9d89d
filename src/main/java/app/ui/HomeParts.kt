/*
 * Builds parts of the home screen and of the lesson page. These are the floating island with its
 * view switch and optional news and settings buttons, a date picker dialog that converts between
 * the picker's UTC dates and a local calendar day, and the lesson detail page with its back row
 * and card. FeedbackAction wraps a click so the haptic tick runs before the action, and the icon
 * helpers supply the shared back, expand and time icons.
 */
package app.ui

import app.icons.NotificationIcons
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.events.CalendarModel
import app.fetch.LessonTypes
import com.gravitek.untime.R
import java.util.Calendar
import java.util.TimeZone
import z9.Lesson

/**
 * The auto-mirrored arrow points the other way in right-to-left layouts.
 */
fun backIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft

fun expandIcon(): ImageVector = Icons.Filled.KeyboardArrowDown

/** The island's row: the list/grid switch, then news (with a dot while unseen) and settings when given. */
@Composable
fun FloatingIslandContent(
    viewMode: ViewMode,
    onViewModeChange: (ViewMode) -> Unit,
    onNewsClick: (() -> Unit)?,
    onSettingsClick: (() -> Unit)?,
    showBadge: Boolean,
) {
    Row(Modifier.padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        ViewModeSegmented(viewMode, onViewModeChange)
        // A null callback hides its button entirely rather than showing a disabled one, so callers
        // choose the island's buttons by passing null.
        if (onNewsClick != null) {
            Box {
                IslandItem(Icons.Filled.Notifications, stringResource(R.string.news), onNewsClick)
                if (showBadge) {
                    // An 8dp dot in the error colour, pinned to the bell's top-end corner and
                    // inset so it overlaps the icon rather than the island's edge.
                    Box(
                        Modifier.align(Alignment.TopEnd).padding(top = 7.dp, end = 10.dp).size(8.dp)
                            .clip(CircleShape).background(MaterialTheme.colorScheme.error),
                    )
                }
            }
        }
        if (onSettingsClick != null) {
            IslandItem(Icons.Filled.Settings, stringResource(R.string.settings), onSettingsClick)
        }
    }
}

/** Picks a day to show; the material picker works in UTC days, turned here into a local day. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleDatePickerDialog(source: CalendarModel, day: Calendar, onDismiss: () -> Unit, onPick: (Calendar) -> Unit) {
    // A cleared UTC calendar set to the local day's year, month and day gives that date's UTC
    // midnight, which is what the picker works in. Without this, 5 March 00:00 at UTC+3 would be 4
    // March 21:00 in UTC, and the picker would preselect 4 March.
    val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    }
    // rememberDatePickerState keeps its first selection across recompositions, so a later change
    // of day does not move the picker while it is open.
    val state = rememberDatePickerState(initialSelectedDateMillis = utc.timeInMillis)
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val millis = state.selectedDateMillis
                if (millis != null) {
                    // The picked millis are read back in UTC, so the year, month and day come out
                    // as the picker showed them, whatever the device zone.
                    utc.timeInMillis = millis
                    // Copying those fields into a clone of day keeps day's own time zone and time
                    // of day and leaves the caller's calendar untouched.
                    val picked = (day.clone() as Calendar).apply {
                        set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH))
                    }
                    // The calendar model learns the date first, then the caller gets the same
                    // Calendar instance. With no selection neither runs, and the dialog closes
                    // either way.
                    source.onDateSelected(picked)
                    onPick(picked)
                }
                onDismiss()
            }) { Text(stringResource(R.string.done)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    ) { DatePicker(state) }
}

/** A click that ticks the haptic first, then runs [action]. */
class FeedbackAction(val haptic: HapticFeedback, val action: () -> Unit, val kind: Int) : () -> Unit {
    override fun invoke() {
        // The tick is LongPress whatever kind holds, and it comes before the action.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        action()
    }
}

/** The lesson's page over the timetable: a back row, then the detail card. */
object LessonDetails {
    @JvmStatic
    @Composable
    fun screen(lesson: Lesson, onBack: () -> Unit, onProfessor: () -> Unit, onAudience: () -> Unit) {
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        // The lesson type's colour comes back as raw bits and is wrapped into a Color. It tints
        // the detail surface below and is passed on to the card.
        val color = Color(LessonTypes.getLessonColor(context, lesson.type).toULong())
        Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState())) {
            Row(Modifier.fillMaxWidth().padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // A 36dp circular back button. Clipping before clickable keeps the ripple round,
                // and the click ticks the haptic before running onBack.
                Box(
                    Modifier.size(36.dp).clip(CircleShape).clickable(onClick = FeedbackAction(haptic, onBack, 5)),
                    contentAlignment = Alignment.Center,
                ) { Icon(backIcon(), stringResource(R.string.back), Modifier.size(22.dp)) }
                Spacer(Modifier.width(4.dp))
                Text(lesson.title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
            }
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(16.dp),
                color = color.copy(alpha = 0.08f),
            ) {
                Column {
                    // The two booleans tell the card whether the professor and the room are
                    // non-blank, and each sits next to its callback. The card also gets the
                    // coordinates and groups, and is built here and then invoked with this Column
                    // as its scope.
                    LessonDetailCard(
                        lesson,
                        LessonTypes.getLessonTypeLabel(context, lesson.type),
                        lesson.prof.isNotBlank(),
                        onProfessor,
                        lesson.aud.isNotBlank(),
                        context,
                        onAudience,
                        lesson.lat,
                        lesson.lon,
                        lesson.groups,
                        haptic,
                        color,
                    ).invoke(this)
                }
            }
        }
    }
}

/** Icons of the lesson rows. */
object LessonIcons {
    /** The clock of the lesson time row: the same icon as the notification-time row. */
    @JvmStatic
    fun timeIcon(): ImageVector = NotificationIcons.notificationTimeIcon()
}
