package app.ui

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.calendar.events.ScheduleViewModel
import app.compose.call

/**
 * Content scope for the animated app screen transition.
 * Dispatches to the appropriate screen based on AppScreenState.
 */
internal class AnimatedAppContent(
    private val appData: ScheduleViewModel,
    private val prefs: SharedPreferences,
    private val welcomeVisible: MutableState<Boolean>
) : (AnimatedContentScope, AppScreenState, Composer, Int) -> Unit {
    /** The loading screen and the group picker under the facades the decompiled code calls them by. */
    private object AppUiHelpers {
        @Composable
        fun LoadingScreen() = app.executor.LoadingScreen()
    }

    private object AppUtils {
        @Composable
        fun GroupPicker(appData: ScheduleViewModel) = app.util.GroupPicker(appData = appData)
    }

    override fun invoke(scope: AnimatedContentScope, screen: AppScreenState, composer: Composer, changed: Int) = composer.call {
        // Each AppScreenState value maps to exactly one screen, and Loading needs no data.
        when (screen) {
            AppScreenState.Loading -> AppUiHelpers.LoadingScreen()
            AppScreenState.Picker -> {
                AppUtils.GroupPicker(appData = appData)
            }
            AppScreenState.Home -> {
                // Keyed on prefs only, so the writer survives recomposition and is rebuilt only
                // when the SharedPreferences instance changes.
                val onOpenWelcome = remember(prefs) { WelcomeDismissAction(prefs, welcomeVisible, 0) as () -> Unit }
                HomeScreen(viewModel = appData, onOpenWelcome = onOpenWelcome)
            }
        }
    }
}
