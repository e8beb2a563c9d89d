/*
 * Callbacks that act on a view model, chosen by kind: one builds a disposable-effect handle, one
 * writes the theme state directly, one runs setTheme on the IO scope, and one launches a
 * rescheduling action with a Boolean flag.
 */
package app.ui

import androidx.compose.runtime.DisposableEffectScope
import app.calendar.events.ScheduleViewModel
import app.common.DisposableEffectHandle
import app.sync.launchWithDefaults
import kotlinx.coroutines.launch

// Callbacks acting on a [ScheduleViewModel]; [kind] selects which one runs.
class ViewModelCallback(val viewModel: ScheduleViewModel, val kind: Int) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		when (kind) {
			0 -> {
				p1 as DisposableEffectScope
				return DisposableEffectHandle(viewModel, 5)
			}

			1 -> {
				val themeId: String = p1 as String
				viewModel.theme.value = themeId
				return Unit
			}

			2 -> {
				val id: String = p1 as String
				// setTheme runs asynchronously, so invoke returns before the theme is applied.
				viewModel.ioScope.launch { setTheme(viewModel, id) }
				return Unit
			}

			else -> {
				val enabled: Boolean = p1 as Boolean
				launchWithDefaults(
					viewModel.ioScope,
					null,
					null,
					ReschedulerAction(viewModel, enabled, null, 2),
					3
				)
				return Unit
			}
		}
	}
}
