/*
 * Renders the lesson detail card as a full-width column of info rows. A highlighted time row
 * always comes first, and the professor, room and group rows follow depending on the constructor
 * flags and the lesson data. Callers build a LessonDetailCard with the lesson, display flags,
 * click callbacks, optional coordinates and an accent color, then call it as a composable through
 * invoke. Taps on the professor and room rows go through FeedbackAction with the HapticFeedback
 * passed as scope, and the map link runs a remembered action. The external-link icon is built on
 * first use, stored in MapPreview.externalLinkIcon and reused by later compositions.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fetch.DateUtils
import app.fetch.LessonTypes
import app.helpers.AppHelpers
import z9.Lesson
import app.forms.KeyEventUtils
import androidx.compose.ui.hapticfeedback.HapticFeedback as ClickFeedback
import androidx.compose.ui.text.font.FontWeight
import com.gravitek.untime.R

// Content of the lesson detail card: time, professor, room (with map preview) and groups.
class LessonDetailCard(
    val lesson: Lesson,
    val location: String,
    val showProfessor: Boolean,
    val professorAction: () -> Unit,
    val showAudience: Boolean,
    val context: Context,
    val audienceAction: () -> Unit,
    val latitude: Double?,
    val longitude: Double?,
    val groups: String,
    val scope: ClickFeedback,
    val color: Color,
) {
    /** The app.util.AppUtils and app.executor.AppUiHelpers facade members used below. */
    private object AppUtils {
        /**
         * Forwards to app.util.getMapPin so the room row can reach it through the local name
         * AppUtils.
         */
        fun getMapPin() = app.util.getMapPin()
    }

    private object AppUiHelpers {
        fun usersIcon() = app.executor.usersIcon()
    }

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth()) {
            val timeLabel = stringResource(R.string.lesson_time)
            val startStr = DateUtils.formatTimeOfDay(lesson.start)
            val endStr = DateUtils.formatTimeOfDay(lesson.end)
            // Joins the formatted start and end times with a spaced en dash into the single value
            // shown in the time row.
            val timeRange = "$startStr – $endStr"
            val num = stringResource(R.string.lesson_number, lesson.number)
            // With a non-blank location the sublabel is the lesson-number label and the location
            // joined by a middle dot, as in "num · location". A blank or whitespace-only location
            // leaves just the number label.
            val sublabel = if (location.isNotBlank()) "$num · $location" else num
            // The time row is always shown, and it is the only row passed highlight = true.
            KeyEventUtils.InfoRow(
                LessonIcons.timeIcon(),
                timeLabel,
                timeRange,
                sublabel = sublabel,
                highlight = true,
            )

            // The professor row gets a click action only when the lesson has a non-blank professor
            // id. Otherwise onClick is null, while the professor name is still passed.
            if (showProfessor) {
                // Each optional row is preceded by its own divider, so dividers fall only between
                // rows that are shown and never after the last one.
                KeyEventUtils.RowDivider()
                KeyEventUtils.InfoRow(
                    AppHelpers.userIcon(),
                    stringResource(R.string.lesson_professor),
                    lesson.prof,
                    onClick = if (lesson.profId.isNotBlank()) FeedbackAction(scope, professorAction, 5) else null,
                )
            }

            if (showAudience) {
                KeyEventUtils.RowDivider()
                val audienceLabel = stringResource(R.string.lesson_audience)
                val audience = LessonTypes.formatLocation(context, lesson.aud, lesson.building)
                // A blank address becomes null, so the row receives no sublabel instead of an
                // empty string.
                val address = lesson.address.takeIf { it.isNotBlank() }
                // The room row follows the same rule as the professor row: it is clickable only
                // when audId is non-blank.
                KeyEventUtils.InfoRow(
                    AppUtils.getMapPin(),
                    audienceLabel,
                    audience,
                    sublabel = address,
                    onClick = if (lesson.audId.isNotBlank()) FeedbackAction(scope, audienceAction, 5) else null,
                )
                // The map block needs both coordinates, so a single coordinate shows neither the
                // map nor the link. It sits inside the showAudience branch, which means hiding the
                // room row also hides the map.
                if (latitude != null && longitude != null) {
                    Column(
                        modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 12.dp),
                    ) {
                        // The map preview fills the width at 280dp tall and is clipped to 12dp
                        // rounded corners.
                        MapPreview.MapView(
                            latitude,
                            longitude,
                            Modifier
                                .fillMaxWidth()
                                .height(280.dp)
                                .clip(RoundedCornerShape(12.dp)),
                        )
                        // remember keyed on context and both coordinates keeps the same lambda
                        // across recompositions. It builds a new one through openMapAction only
                        // when one of those three values changes.
                        val openMap: () -> Unit = remember(context, latitude, longitude) {
                            openMapAction(context, latitude, longitude)
                        }
                        // The clip comes before clickable, so the touch ripple is rounded to 8dp
                        // corners. The inner 4dp padding then sits inside the clickable area, and
                        // the 8dp top padding sits outside it.
                        Row(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .clickable(onClick = openMap)
                                .padding(horizontal = 4.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon is built once and cached for later compositions
                            var externalLinkIcon = MapPreview.externalLinkIcon
                            // When the cache is empty, the icon is drawn in a 24 by 24 viewport
                            // from three paths with transparent fill and a black stroke. The Icon
                            // tint below recolors that stroke.
                            if (externalLinkIcon == null) {
                                val builder = ImageVector.Builder(
                                    name = "ExternalLink",
                                    defaultWidth = 24.dp,
                                    defaultHeight = 24.dp,
                                    viewportWidth = 24f,
                                    viewportHeight = 24f,
                                )
                                // Box with an open top-right corner: from (18,13) it goes down 6
                                // to y 19, arcs to (16,21), runs left to x 5, arcs to (3,19), goes
                                // up to y 8, arcs to (5,6) and runs right 6 to x 11. This leaves a
                                // gap where the arrow enters.
                                builder.addPath(
                                    pathData = listOf(
                                        PathNode.MoveTo(18f, 13f),
                                        PathNode.RelativeVerticalTo(6f),
                                        PathNode.RelativeArcTo(2f, 2f, 0f, false, true, -2f, 2f),
                                        PathNode.HorizontalTo(5f),
                                        PathNode.RelativeArcTo(2f, 2f, 0f, false, true, -2f, -2f),
                                        PathNode.VerticalTo(8f),
                                        PathNode.RelativeArcTo(2f, 2f, 0f, false, true, 2f, -2f),
                                        PathNode.RelativeHorizontalTo(6f),
                                    ),
                                    fill = SolidColor(Color(0)),
                                    stroke = SolidColor(Color(0xFF000000)),
                                )
                                // Arrow head: a corner from (15,3) right 6 to (21,3), then down 6
                                // to (21,9).
                                builder.addPath(
                                    pathData = listOf(
                                        PathNode.MoveTo(15f, 3f),
                                        PathNode.RelativeLineTo(6f, 0f),
                                        PathNode.RelativeLineTo(0f, 6f),
                                    ),
                                    fill = SolidColor(Color(0)),
                                    stroke = SolidColor(Color(0xFF000000)),
                                )
                                // Arrow shaft from (10,14) up to the head's corner at (21,3).
                                builder.addPath(
                                    pathData = listOf(
                                        PathNode.MoveTo(10f, 14f),
                                        PathNode.LineTo(21f, 3f),
                                    ),
                                    fill = SolidColor(Color(0)),
                                    stroke = SolidColor(Color(0xFF000000)),
                                )
                                externalLinkIcon = builder.build()
                                // Storing the vector in the shared MapPreview.externalLinkIcon
                                // lets later compositions skip the build and reuse it.
                                MapPreview.externalLinkIcon = externalLinkIcon
                            }
                            // The 14dp icon takes the card's accent color and has no content
                            // description; the text beside it carries the label.
                            Icon(
                                externalLinkIcon,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = color,
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                stringResource(R.string.open_yandex_maps),
                                color = color,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
            }

            // The groups row appears only for a non-blank groups string. A comma selects the
            // plural label: "A-1, A-2" gets lesson_groups, while "A-1" gets lesson_group.
            if (groups.isNotBlank()) {
                KeyEventUtils.RowDivider()
                KeyEventUtils.InfoRow(
                    AppUiHelpers.usersIcon(),
                    stringResource(if (groups.contains(",")) R.string.lesson_groups else R.string.lesson_group),
                    groups,
                )
            }
        }
    }
}
