/*
 * Draws a two-line break card: the label in the given color, then a smaller line with the start
 * and end times and a duration, shown in a faded copy of that color.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

@Composable
internal fun BreakCard(label: String, color: Color, startMin: Int, endMin: Int) {
    val startStr = DateUtils.formatTimeOfDay(startMin)
    val endStr = DateUtils.formatTimeOfDay(endMin)
    // Integer division drops any remainder, so a span of 150 between endMin and startMin gives 2,
    // and the resource formats that number.
    val durationStr = stringResource(R.string.duration_minutes, (endMin - startMin) / 60)
    val timeLabel = "$startStr – $endStr · $durationStr"
    // An alpha of 0.75 keeps the time line in the same hue but visually below the label.
    val timeColor = color.copy(alpha = 0.75f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal
        )
        Text(
            text = timeLabel,
            color = timeColor,
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 2.dp)
        )
    }
}
