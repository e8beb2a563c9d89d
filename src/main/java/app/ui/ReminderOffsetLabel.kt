package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.compose.call
import com.gravitek.untime.R

/** Label of a reminder-offset chip in the notification settings: the offset [freq] in minutes. */
class ReminderOffsetLabel(val freq: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composer.call { Text(stringResource(R.string.duration_minutes, freq)) }
    }
}
