/*
 * Renders the notification part of the settings screen: an optional permission notice, three
 * switches bound to the caller's MutableState values, and two animated sub-sections. Each switch
 * writes its state directly, and the same states drive AnimatedVisibility. Toggling class start or
 * tomorrow's schedule therefore expands or collapses the extra controls on the next recomposition.
 * invoke has to receive a ColumnScope, because both AnimatedVisibility calls are made on it.
 */
package app.ui

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.executor.mutedTextColor
import app.settings.SettingsUtils.SettingSwitch
import app.settings.SettingsUtils.SettingsDivider
import com.gravitek.untime.R
import com.sytetor.untime.MainActivity

class NotificationSettingsSection(
    val activity: MainActivity?,
    val classStartState: MutableState<Boolean>,
    val remindEarlyState: MutableState<String>,
    val classEndState: MutableState<Boolean>,
    val tomorrowScheduleState: MutableState<Boolean>,
    val remindAfterMinutes: MutableState<Boolean>,
    val remindEarlyMinutes: MutableState<String>,
) {
    /** The notice color, under the name the decompiled code reads it by. */
    private object AppUiHelpers {
        @Composable
        fun noticeTextColor() = mutedTextColor()
    }

    @Composable
    operator fun invoke(section: ColumnScope) {
        // Notice shown while notifications can't be posted
        if (activity == null || Build.VERSION.SDK_INT >= 33 &&
            activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
        ) {
            // && binds tighter than ||, so the notice shows when there is no activity, or on API
            // 33 and above when POST_NOTIFICATIONS is not granted. Below API 33 with an activity
            // present, it never shows.
            Text(
                stringResource(R.string.notifications_permission_notice),
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppUiHelpers.noticeTextColor(),
                fontSize = 12.sp,
            )
        }
        // remember with no keys keeps one callback instance for this composition slot, so the
        // switch gets the same lambda on every recomposition.
        SettingSwitch(
            label = stringResource(R.string.class_start),
            subtitle = stringResource(R.string.remind_early),
            checked = classStartState.value,
            onCheckedChange = remember<(Boolean) -> Unit> { { classStartState.value = it } },
        )
        // The remind-early controls are built by ScreenContentLambda with kind 1 and the
        // remind-early state. They are invoked directly with the AnimatedVisibilityScope, the
        // current composer and 0, and are visible only while the class start switch is on.
        section.AnimatedVisibility(visible = classStartState.value) {
            ScreenContentLambda(1, remindEarlyState as MutableState<Any?>)(this, currentComposer, 0)
        }
        SettingsDivider()
        // Unlike the other two switches, the class end switch has no nested controls.
        SettingSwitch(
            label = stringResource(R.string.class_end),
            subtitle = stringResource(R.string.remind_after),
            checked = classEndState.value,
            onCheckedChange = remember<(Boolean) -> Unit> { { classEndState.value = it } },
        )
        SettingsDivider()
        SettingSwitch(
            label = stringResource(R.string.tomorrow_schedule),
            subtitle = stringResource(R.string.tomorrow_schedule_description),
            checked = tomorrowScheduleState.value,
            onCheckedChange = remember<(Boolean) -> Unit> { { tomorrowScheduleState.value = it } },
        )
        // The block under tomorrow's schedule receives remindAfterMinutes and remindEarlyMinutes
        // and is visible only while that switch is on.
        section.AnimatedVisibility(visible = tomorrowScheduleState.value) {
            ScreenLambda(remindAfterMinutes, remindEarlyMinutes)(this, currentComposer, 0)
        }
    }
}
