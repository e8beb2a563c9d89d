/*
 * Lays out one banner row inside a card column: a circular badge holding a send-arrow icon, a
 * weighted text column with title, description and a text button, and an icon button at the end.
 * The vector icon is built from two stroked paths on first use and kept in SendIconHolder, so
 * later compositions reuse it. The badge background and the icon tint both derive from
 * containerColor. The two click handlers pass straight through from the constructor to the two
 * buttons.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.SendIconHolder
import com.gravitek.untime.R

// Card content of the Telegram banner: a tinted send icon, title and
// description with a text button below, and an icon button at the row's end.
internal class TelegramBannerContent(
    private val containerColor: Color,       // accent color of the icon and its background
    private val onIconClick: () -> Unit,     // icon button at the end of the row
    private val onButtonClick: () -> Unit    // text button under the description
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 14.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // The 42dp circle carries containerColor at 12% alpha behind a 21dp icon in full
            // color, so the icon spans half the diameter.
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .clip(CircleShape)
                    .background(containerColor.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center) {
                // The send icon is built once and cached.
                var icon = SendIconHolder.icon
                // SendIconHolder.icon is null only until the first build. After that, compositions
                // skip straight to drawing.
                if (icon == null) {
                    // The 24-unit viewport equals the 24dp default size, so path coordinates read
                    // as dp before Icon scales the vector to 21dp.
                    val builder = ImageVector.Builder(
                        name = "Send",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f)
                    val stem = ArrayList<PathNode>(32)
                    // The stem runs from the top-right corner (22,2) down-left to (11,13).
                    stem.add(PathNode.MoveTo(22.0f, 2.0f))
                    stem.add(PathNode.LineTo(11.0f, 13.0f))
                    builder.addPath(
                        stem,
                        fill = SolidColor(Color(0)),
                        stroke = SolidColor(Color(0xFF000000)))
                    val arrow = ArrayList<PathNode>(32)
                    // Traced from (22,2), the relative steps reach (15,22), (11,13), (2,9) and
                    // back to (22,2). The stem ends at the (11,13) notch of this outline.
                    arrow.add(PathNode.MoveTo(22.0f, 2.0f))
                    arrow.add(PathNode.RelativeLineTo(-7.0f, 20.0f))
                    arrow.add(PathNode.RelativeLineTo(-4.0f, -9.0f))
                    arrow.add(PathNode.RelativeLineTo(-9.0f, -4.0f))
                    arrow.add(PathNode.RelativeLineTo(20.0f, -7.0f))
                    arrow.add(PathNode.Close)
                    builder.addPath(
                        arrow,
                        fill = SolidColor(Color(0)),
                        stroke = SolidColor(Color(0xFF000000)))
                    icon = builder.build()
                    // Stored so the next composition finds it and skips the build.
                    SendIconHolder.icon = icon
                }
                // Decorative, so there is no content description. The title text beside it names
                // the banner.
                androidx.compose.material3.Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(21.dp),
                    tint = containerColor)
            }
            // weight(1f) gives the column the width left after the badge and the 32dp button, so
            // long text wraps instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f).padding(start = 12.dp, end = 4.dp)) {
                androidx.compose.material3.Text(stringResource(R.string.news_telegram_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold)
                androidx.compose.material3.Text(stringResource(R.string.news_telegram_description),
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    lineHeight = 16.sp)
                // Zero content padding keeps the button's text flush with the description's start
                // edge. Its text comes from NewsLambdas.contentLambda.
                androidx.compose.material3.TextButton(
                    onClick = onButtonClick,
                    modifier = Modifier.padding(top = 4.dp),
                    contentPadding = PaddingValues(0.dp),
                    content = { NewsLambdas.contentLambda.invoke(this, currentComposer, 0) })
            }
            // Alignment.Top overrides the row's vertical centering, so this 32dp button sits at
            // the top end while the rest of the row stays centered.
            androidx.compose.material3.IconButton(
                onClick = onIconClick,
                modifier = Modifier.align(Alignment.Top).size(32.dp),
                content = ComposableSingletons.newsDismissLabel)
        }
    }
}
