@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import app.calendar.events.ScheduleViewModel
import app.support.SupportClient
import app.theme.AppTypography
import app.theme.RemoteConfig
import app.theme.Themes
import app.ui.AppStartupCoroutine
import app.ui.ScheduleLoader
import app.ui.ScreenBodyLambda
import app.ui.WindowEdgeToEdge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** App start: the view model, with the saved group and theme restored and the background jobs started. */
fun startApp(context: Context, scope: CoroutineScope): ScheduleViewModel {
    val viewModel = ScheduleViewModel(context)
    ScheduleLoader(viewModel, scope, mutableLongStateOf(0L), context, SupportClient(context), mutableStateOf(false)).load()
    return viewModel
}

/** The app root for a context: starts the app once and shows [AppRoot]. */
@Composable
fun AppContent(context: Context) {
    val scope = rememberCoroutineScope()
    AppRoot(remember(context) { startApp(context, scope) })
}

/**
 * The app root in the saved theme: system bars, weather or seasonal overlay, Loading -> group
 * picker -> Home, the welcome overlay, the update dialog and the ban overlay (ScreenBodyLambda kind 0).
 */
@Composable
fun AppRoot(viewModel: ScheduleViewModel) {
    val prefs = viewModel.prefs
    // The welcome overlay shows until it is finished once, and again when Home reopens it.
    val welcome = remember {
        mutableStateOf(!prefs.getBoolean("welcome_completed_v1", false) || prefs.getBoolean("welcome_open_v1", false))
    }
    // A support ban as (reason, until); null shows no ban overlay.
    val ban = remember { mutableStateOf<Pair<String, Long?>?>(null) }
    // The update check (AppStartupCoroutine 0) runs again once the remote config brings a latest
    // version; 5 loads the stored weather effect.
    LaunchedEffect(RemoteConfig.latestVersion.value, block = AppStartupCoroutine(0, null, viewModel) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(viewModel, block = AppStartupCoroutine(5, null, viewModel) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(viewModel) {
        val boot = withContext(Dispatchers.IO) { runCatching { SupportClient(viewModel.context).fetchBootstrap() }.getOrNull() }
        if (boot != null && boot.banned) ban.value = (boot.banReason ?: "") to boot.banUntil
    }
    MaterialTheme(colorScheme = Themes.getThemeById(viewModel.theme.value).colors, typography = AppTypography.typography) {
        ScreenBodyLambda(viewModel, prefs, welcome, ban, 0).invoke(currentComposer, 0)
    }
}

/** The app root's Loading screen. */
@Composable
fun LoadingScreen() {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** Paints both system bars [color]; [dark] (a dark background) gives light bar icons. */
@Composable
@JvmName("SystemBarColors")
fun SystemBarColors(color: Color, dark: Boolean) {
    val view = LocalView.current
    val window = (view.context as? Activity)?.window ?: return
    SideEffect(WindowEdgeToEdge(window, color.toArgb(), view, dark, 0) as () -> Unit)
}
