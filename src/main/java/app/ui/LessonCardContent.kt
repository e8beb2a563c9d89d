/*
 * Builds the body of a lesson card as a lambda that runs in a ColumnScope, so the caller places it
 * inside its own Column. A Box stacks a large, faint lesson number at the top end behind a column.
 * The column holds the type label, the title, the detail rows and a time pill. The faded,
 * inProgress and compact flags only change alpha and padding values and decide whether the
 * in-progress indicator appears. accentColor tints the type and the number, textColor tints the
 * time row, and context is passed through for the LessonTypes string lookups.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fetch.DateUtils
import app.fetch.LessonTypes
import z9.Lesson
import app.ui.components.InfoRow
import app.ui.components.PulsingDot
import app.executor.usersIcon
import app.util.getMapPin
import app.helpers.AppHelpers
import com.gravitek.untime.R

/** Content of a lesson card: a large lesson number in the corner, type, title, details and time. */
internal fun LessonCardContent(
    faded: Boolean,
    lesson: Lesson,
    accentColor: Color,
    inProgress: Boolean,
    compact: Boolean,
    context: Context,
    isMine: Boolean,
    textColor: Color
): @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (faded) 0.82f else 1f)
    ) {
        // Because the number is the first child of the Box, the column drawn after it paints over
        // it. At 20% alpha (30% while in progress) it reads as a watermark, and the offset moves
        // it 8dp in from the end edge and 5dp down.
        Text(
            text = lesson.number.toString(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = (-8).dp, y = 5.dp),
            color = accentColor.copy(alpha = if (inProgress) 0.3f else 0.2f),
            fontSize = 64.sp,
            fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = if (compact) 10.dp else 14.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        // soft glow around the type dot
                        .drawBehind {
                            // The radius is size.minDimension, which is the whole 7dp width, so
                            // the glow circle is about twice the dot's diameter. drawBehind comes
                            // before clip, so the glow is not cut to the circle; only the later
                            // background is clipped.
                            drawCircle(color = accentColor.copy(alpha = 0.25f), radius = size.minDimension)
                        }
                        .clip(CircleShape)
                        .background(accentColor)
                )
                Spacer(Modifier.width(7.dp))
                // The label text comes from LessonTypes.getLessonTypeLabel using lesson.type, and
                // it shares accentColor with the dot so type and colour match.
                Text(
                    text = LessonTypes.getLessonTypeLabel(context, lesson.type),
                    color = accentColor,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.2.sp,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            Text(
                text = lesson.title,
                modifier = Modifier.padding(top = 9.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.titleMedium
            )
            // The teacher row and the groups row appear only when their values are present, but
            // the location row is always added.
            Column(modifier = Modifier.padding(top = 8.dp)) {
                // a blank teacher or the literal text "null" means there is no teacher
                val teacher = lesson.teacher.takeUnless { it.isBlank() || it.equals("null", ignoreCase = true) }
                if (teacher != null) {
                    // teacher is non-null here, so the row always gets a real name and never a
                    // blank or placeholder string.
                    InfoRow(TeacherIcon, teacher)
                }
                InfoRow(LocationIcon, LessonTypes.formatLocation(context, lesson.building, lesson.address))
                val groups = lesson.groups.takeUnless { it.isBlank() }
                if (groups != null) {
                    // When isMine is true, groups is passed as the format argument of
                    // R.string.group_mine, so a value like "A-1" is wrapped in that resource's
                    // text; otherwise the raw groups string is shown.
                    val text = if (isMine) stringResource(R.string.group_mine, groups) else groups
                    InfoRow(GroupIcon, text)
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The pill background is textColor at 12% alpha, rising to 20% while the lesson is
                // in progress. This matches the stronger watermark in that state.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(textColor.copy(alpha = if (inProgress) 0.2f else 0.12f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = TimeIcon,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = textColor
                    )
                    Spacer(Modifier.width(6.dp))
                    // Start and end are formatted separately by DateUtils.formatTimeOfDay and
                    // joined with " - ", giving a range such as start " - " end.
                    Text(
                        text = DateUtils.formatTimeOfDay(lesson.start) + " - " +
                              DateUtils.formatTimeOfDay(lesson.end),
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                // Only a lesson in progress gets the pulsing dot and label after a 10dp gap;
                // otherwise the row holds just the time pill.
                if (inProgress) {
                    Spacer(Modifier.width(10.dp))
                    PulsingDot(textColor, 0f)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = stringResource(R.string.class_in_progress),
                        color = textColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

// The row icons and the lesson's teacher under their first-commit names.
private val TeacherIcon get() = AppHelpers.userIcon()
/**
 * Each of these properties has a custom getter, so every read calls its icon function again rather
 * than caching the result.
 */
private val LocationIcon get() = getMapPin()
private val GroupIcon get() = usersIcon()
private val TimeIcon get() = LessonIcons.timeIcon()
/**
 * The teacher value read at the blank check comes from the lesson's prof field through this
 * getter.
 */
private val Lesson.teacher get() = prof
