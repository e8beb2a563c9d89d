package app.common

import androidx.compose.runtime.DisposableEffectResult
import app.calendar.events.ScheduleViewModel

/** When the screen leaves composition, the view model's network callback is unregistered once. */
class DisposableEffectHandle(private val viewModel: ScheduleViewModel, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        val handle = viewModel.weatherEffectJob ?: return
        if (!handle.registered) return
        handle.registered = false
        runCatching { handle.connectivityManager.unregisterNetworkCallback(handle.callback) }
    }
}
