@file:JvmName("MessageBubble")

package app.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.runtime.Composer
import app.compose.call
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fetch.DateUtils
import app.fetch.LessonTypes
import app.ui.LessonCardContent
import z9.Lesson

/** A small icon and one line of text: a row of the lesson card. */
@JvmName("IconLabel")
@Composable
fun InfoRow(icon: ImageVector, text: String) {
    Row(Modifier.padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(6.dp))
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
    }
}

/** IconLabel in the order its Java restart lambda (ComposeTitleCall) passes it: flags and composer first. */
@JvmName("IconLabel")
fun IconLabel(changed: Int, composer: Composer, icon: ImageVector, text: String) = composer.call { InfoRow(icon, text) }

/** A dot that fades in and out; phase shifts it within the 1.6 s cycle. */
@JvmName("PulsingDot")
@Composable
fun PulsingDot(color: Color, phase: Float) {
    val pulse by rememberInfiniteTransition(label = "pulse").animateFloat(
        0.35f, 1f, infiniteRepeatable(tween(800, delayMillis = (phase * 800).toInt()), RepeatMode.Reverse), label = "pulseAlpha",
    )
    Box(Modifier.size(8.dp).alpha(pulse).clip(CircleShape).background(color))
}

/** The lesson type's colour dot. */
@JvmName("ColorIndicator")
@Composable
fun ColorIndicator(color: Color, size: Float) {
    Box(Modifier.size(size.dp).clip(CircleShape).background(color))
}

/**
 * A lesson's card in the day list; tapping it opens the lesson's page. On today's list a lesson
 * that has ended is faded; one right after another lesson sits closer to it, and one right before
 * another gets the compact card.
 */
@Composable
fun LessonItem(lesson: Lesson, inProgress: Boolean, isMine: Boolean, isToday: Boolean, afterLesson: Boolean, beforeLesson: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    val accent = Color(LessonTypes.getLessonColor(context, lesson.type).toULong())
    // Read when the card recomposes, which it does when inProgress turns false at the lesson's end.
    val faded = isToday && !inProgress && DateUtils.secondOfDay(System.currentTimeMillis()) >= lesson.end
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(top = if (afterLesson) 3.dp else 6.dp, bottom = 3.dp),
        shape = RoundedCornerShape(18.dp),
        color = accent.copy(alpha = if (inProgress) 0.14f else 0.08f),
    ) {
        Column { LessonCardContent(faded, lesson, accent, inProgress, beforeLesson, context, isMine, accent)(this) }
    }
}
