/*
 * Links the app's settings to its background parts. loadAppTheme turns the saved theme's Material
 * colours into the ARGB ints that widgets need. scheduleTempora registers the periodic schedule
 * sync and then rebuilds the lesson reminders.
 */
@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.helpers.AppHelpers
import app.theme.Themes
import com.sytetor.untime.sync.ScheduleSyncWorker
import java.util.concurrent.TimeUnit

/** The saved theme's colours as ARGB, for the home-screen widgets. */
class WidgetColors(
    val background: Int,
    val captionBackground: Int,
    val captionText: Int,
    val primaryText: Int,
    val secondaryText: Int,
    val divider: Int,
    val accent: Int,
)

fun loadAppTheme(context: Context): WidgetColors {
    /**
     * A theme that was never saved reads as null here, and getThemeById decides which theme that
     * gives.
     */
    val theme = Themes.getThemeById(context.getSharedPreferences("UnTime", Context.MODE_PRIVATE).getString("theme", null))
    val colors = theme.colors
    return WidgetColors(
        background = colors.surface.toArgb(),
        captionBackground = colors.primaryContainer.toArgb(),
        captionText = colors.onPrimaryContainer.toArgb(),
        primaryText = colors.onSurface.toArgb(),
        secondaryText = colors.onSurfaceVariant.toArgb(),
        divider = colors.outlineVariant.toArgb(),
        accent = colors.outline.toArgb(),
    )
}

/**
 * Enqueues the background schedule sync, or updates the existing periodic work in place, and
 * rebuilds the lesson reminders from the saved settings and the cache.
 */
fun scheduleTempora(context: Context) {
    // The sync repeats every 6 hours and runs only while a network is connected.
    val request = PeriodicWorkRequestBuilder<ScheduleSyncWorker>(6, TimeUnit.HOURS)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    // A unique name with UPDATE keeps a single periodic job however often this runs. A repeat call
    // changes the existing job instead of adding a second one.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork("tempora_sync_periodic", ExistingPeriodicWorkPolicy.UPDATE, request)
    // The reminders are rebuilt on every call, whether or not the work was newly enqueued.
    AppHelpers.scheduleClassNotifications(context)
}
