/*
 * Provides reusable Compose slot content (icons, labels and small buttons) as lambda fields of a
 * single object, so callers pass an existing lambda instead of writing the layout inline. Most
 * lambdas are stateless and read only strings and theme colors. The share glyph comes through a
 * private wrapper. The download icon builds its vector on first use and keeps it in a nested
 * holder object, so later calls skip the path building. Because of @JvmField, Java code reads
 * these properties as plain static fields rather than through getters.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.helpers.AppHelpers
import app.settings.SettingsUtils
import com.gravitek.untime.R

/**
 * Each lambda is created once, when the object is first initialized, so every read of a field
 * returns the same instance. Callers can therefore pass these fields as composable parameters
 * without creating a new lambda on each recomposition.
 */
object ComposableSingletons {
    /** Holds the download icon once built. */
    private object MessageBubble {
        /**
         * Stays null until downloadIcon first runs, which builds the vector when this is null and
         * then stores the result here. Nothing in this file clears it, so every later composition
         * reuses that first vector; a change to the path code only shows up in a fresh process.
         */
        var cachedDownloadIcon: ImageVector? = null
    }

    /** The app.util.AppUtils facade member used here. */
    private object AppUtils {
        /**
         * Forwards to the top-level app.util.getShare function. Both share layouts below get their
         * glyph through this wrapper.
         */
        fun getShare(): ImageVector = app.util.getShare()
    }
   
    // Group picker icon
    val groupPickerIcon: @Composable () -> Unit = {
        Icon(
            imageVector = SettingsUtils.createXIcon(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
   
    // Home share button (icon + label)
    val homeShareButton: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = 10.dp,
                vertical = 6.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The primary tint matches the label's text color, so the icon and the word read as
            // one control; 14dp keeps the glyph close to the height of the 12sp label.
            Icon(
                imageVector = AppUtils.getShare(),
                contentDescription = stringResource(R.string.share_content_description),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            // A fixed 5dp gap separates the glyph from the label and does not scale with font
            // size.
            Spacer(Modifier.width(5.dp))
            // The text color repeats the icon tint; if one is changed without the other, the pair
            // will no longer match.
            Text(
                text = stringResource(R.string.share),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
   
    // Merge remove title
    @JvmField
    val mergeRemoveTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.merge_remove_title))
    }
   
    // Add group button
    @JvmField
    val mergeAddGroupButton: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The modifiers must stay in this order: clip comes before background, so the primary
            // fill is cut to a circle. With background first, the fill would be drawn as a 22dp
            // square.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary),
                contentAlignment = Alignment.Center,
            ) {
                // The "+" is a literal, not a string resource, so it looks the same in every
                // locale; onPrimary keeps it legible on the primary-filled circle.
                Text(
                    text = "+",
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // An 8dp gap sits between the circle badge and the label.
            Spacer(Modifier.width(8.dp))
            // The label uses the primary color, the same as the badge fill, so the badge and text
            // appear as one centered action.
            Text(
                text = stringResource(R.string.merge_add_group),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
   
    // News dismiss icon
    @JvmField
    val newsDismissLabel: @Composable () -> Unit = {
        Icon(
            imageVector = SettingsUtils.createXIcon(),
            contentDescription = stringResource(R.string.news_telegram_dismiss),
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
   
    // Change group warning
    @JvmField
    val changeGroupWarning: @Composable () -> Unit = {
        Text(text = stringResource(R.string.change_group_warning))
    }
   
    // Notification time label
    @JvmField
    val notificationTimeLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.notification_time))
    }
   
    // Minutes before label
    @JvmField
    val minutesBeforeLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.minutes_before))
    }
   
    // Minutes short label
    @JvmField
    val minutesShortLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.minutes_short))
    }
   
    // Change group confirmation
    @JvmField
    val changeGroupConfirmation: @Composable () -> Unit = {
        Text(text = stringResource(R.string.change_group_confirmation))
    }
   
    // Share sheet check icon
    @JvmField
    val shareSheetIcon: @Composable () -> Unit = {
        Icon(
            imageVector = AppHelpers.getCheckIcon(),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
        )
    }
   
    // Share sheet action button
    @JvmField
    val shareSheetButton: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            // The onPrimary tint and text color suit a primary-colored surface, but this Row draws
            // no background of its own; the container it is placed in supplies the fill.
            Icon(
                imageVector = AppUtils.getShare(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
            // The gap here is 8dp, wider than the 5dp in homeShareButton, to match the larger 18dp
            // glyph.
            Spacer(Modifier.width(8.dp))
            // No fontSize is set, so the size comes from the surrounding text style instead of a
            // fixed value.
            Text(
                text = stringResource(R.string.share),
                color = MaterialTheme.colorScheme.onPrimary,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
   
    // Support section remove button (icon)
    @JvmField
    val supportRemoveButton: @Composable () -> Unit = {
        Icon(
            imageVector = SettingsUtils.createXIcon(),
            contentDescription = stringResource(R.string.remove),
            modifier = Modifier.size(14.dp),
        )
    }
   
    // Support section message label
    @JvmField
    val supportMessageLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.message),
            fontSize = 14.sp,
        )
    }
   
    // Contact name label
    @JvmField
    val contactNameLabel: @Composable () -> Unit = {
        Text(text = stringResource(R.string.contact_name))
    }
   
    // Support section delete button
    @JvmField
    val supportDeleteButton: @Composable () -> Unit = {
        Icon(
            imageVector = SettingsUtils.createXIcon(),
            contentDescription = stringResource(R.string.remove),
            modifier = Modifier.size(14.dp),
        )
    }
   
    // Download icon (download arrow into tray)
    @JvmField
    val downloadIcon: @Composable () -> Unit = {
        val downloadImage = MessageBubble.cachedDownloadIcon ?: ImageVector.Builder(
            name = "Download",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Tray
            path(
                fill = SolidColor(Color(0x00000000)),
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f
            ) {
                // The tray is an open U drawn with strokes only, since the fill is transparent.
                // The path starts at (21,15), goes down 4 to (21,19), curves with radius 2 to
                // (19,21), runs left to (5,21), curves to (3,19) and rises 4 back to (3,15).
                moveTo(21f, 15f)
                verticalLineToRelative(4f)
                // A sweep flag of true with a 2,2 radius rounds the bottom right corner; the arc
                // ends 2 left and 2 down, at (19,21).
                arcToRelative(2f, 2f, 0f, false, true, -2f, 2f)
                horizontalLineTo(5f)
                arcToRelative(2f, 2f, 0f, false, true, -2f, -2f)
                verticalLineToRelative(-4f)
            }
            // Arrow head
            path(
                fill = SolidColor(Color(0x00000000)),
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f
            ) {
                // The chevron runs (7,10) → (12,15) → (17,10), so its tip lands on the lower end
                // of the shaft drawn below.
                moveTo(7f, 10f)
                lineToRelative(5f, 5f)
                lineToRelative(5f, -5f)
            }
            // Arrow shaft
            path(
                fill = SolidColor(Color(0x00000000)),
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f
            ) {
                // The shaft sits on x=12, the middle of the 24-unit viewport. It runs from the
                // chevron tip at y=15 up to y=3, leaving a 6-unit gap above the tray's top edge at
                // y=15... the tray's upper ends are at y=15 on the sides, and its bottom is at
                // y=21.
                moveTo(12f, 15f)
                lineTo(12f, 3f)
            }
        }.build().also { MessageBubble.cachedDownloadIcon = it }
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            // Icon applies its tint as a color filter, so the black strokes in the vector draw in
            // the primary color. The 26dp glyph sits centered in a 56dp circle whose background is
            // the same primary color at 12% alpha.
            Icon(
                imageVector = downloadImage,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }

    // Update available label
    @JvmField
    val updateAvailableLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.update_available),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    // Welcome screen badge label ("U")
    @JvmField
    val welcomeBadgeLabel: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The "U" is a literal, so it does not change with locale. The wrapping Box only
            // centers it; the caller supplies the badge size and the primary-colored surface that
            // onPrimary is meant for.
            Text("U", color = MaterialTheme.colorScheme.onPrimary, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        }
    }
}

/** The decompiled name of AppHelpers.checkIcon. */
private fun AppHelpers.getCheckIcon(): ImageVector = checkIcon()
