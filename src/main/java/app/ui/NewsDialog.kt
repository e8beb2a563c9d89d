package app.ui

import androidx.compose.runtime.Composable
import app.calendar.events.ScheduleViewModel
import app.executor.NewsScreen
import app.settings.SettingsUtils

/** The news dialog Home opens; [onSeen] runs once the news has loaded (it clears the badge). */
@Composable
fun newsDialog(onDismiss: () -> Unit, onSeen: () -> Unit) = NewsScreen(onDismiss, onSeen)

/** The settings dialog Home opens. */
@Composable
fun logoSettingsDialog(
    viewModel: ScheduleViewModel,
    onFaq: () -> Unit,
    onSupport: () -> Unit,
    onOpenWelcome: () -> Unit,
    onDismiss: () -> Unit,
) = SettingsUtils.SettingsScreen(viewModel, onFaq, onSupport, onOpenWelcome, onDismiss)
