package app.ui

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.calendar.events.ScheduleViewModel
import app.util.AppUtils
import app.executor.AppUiHelpers

/**
 * Content scope for the animated app screen transition.
 * Dispatches to the appropriate screen based on AppScreenState.
 */
internal class AnimatedAppContent(
    private val appData: ScheduleViewModel,
    private val prefs: SharedPreferences,
    private val currentScreen: MutableState<AppScreenState>
) : @Composable (AnimatedContentScope, AppScreenState) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, screen: AppScreenState) {
        // Each AppScreenState value maps to exactly one screen, and Loading needs no data.
        when (screen) {
            AppScreenState.Loading -> AppUiHelpers.LoadingScreen()
            AppScreenState.GroupPicker -> {
                AppUtils.GroupPicker(appData = appData)
            }
            AppScreenState.Calendar -> {
                // Keyed on prefs only, so the writer survives recomposition and is rebuilt only
                // when the SharedPreferences instance changes.
                val onNavigateToGroupPicker = remember(prefs) { PreferenceWriter(prefs, currentScreen, 0) }
                ScheduleActions.ScheduleScreen(dataSource = appData, onNavigateToGroupPicker = onNavigateToGroupPicker)
            }
        }
    }
}
