/*
 * Lays out the content of a free-window card: a Box stacks a large, nearly transparent day number
 * behind a column holding the title, the time line and optional tags. Every value comes from the
 * constructor, and most text colors derive from the one base color at different alphas.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.fetch.DateUtils
import com.gravitek.untime.R

/**
 * Card body for a free window in the schedule: the day number faintly in the corner,
 * the title, the time span with its place, and the tags when there are several.
 */
class WindowCardContent(
    private val day: Int,
    private val textColor: Color,
    private val startTime: Int,
    private val endTime: Int,
    private val location: String,
    private val tags: List<String>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Box draws its children in order, so the day number comes first and lies beneath the text
        // column.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // At 10% alpha and 64 sp the number reads as a watermark; the offset moves it 8 dp in
            // from the right edge and 5 dp down from the top.
            Text(
                text = day.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = (-8).dp, y = 5.dp),
                color = textColor.copy(alpha = 0.10f),
                fontSize = 64.sp,
                fontWeight = FontWeight.Black,
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp),
            ) {
                Text(
                    text = stringResource(R.string.schedule_gap),
                    color = textColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Builds "start – end · location" from the two formatted times and the location,
                // all in one string on one line.
                Text(
                    text = DateUtils.formatTimeOfDay(startTime) +
                            " – " + DateUtils.formatTimeOfDay(endTime) +
                            " · " + location,
                    modifier = Modifier.padding(top = 4.dp),
                    color = textColor.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.bodySmall,
                )
                // With zero tags or one tag nothing is shown; two or more are joined with slashes,
                // as "a / b", in the theme's primary color.
                if (tags.size > 1) {
                    Text(
                        text = tags.joinToString(" / "),
                        modifier = Modifier.padding(top = 6.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
