/*
 * Runs one of three toggle actions chosen by branch, with target cast to the type that branch
 * expects and enabled used as the new on/off value. Branch 0 passes the flag to a callback and
 * branch 1 switches the RescheduleReceiver component. Any other value updates a ScheduleViewModel
 * and decides whether its cached lessons can be reused.
 */
package app.ui

import android.content.Context
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled
import app.calendar.events.ScheduleViewModel
import app.support.ScheduleApi
import kotlinx.coroutines.CoroutineScope

internal class ReschedulerAction(private val branch: Int, private val enabled: Boolean, private val target: Any) : suspend (CoroutineScope) -> Unit {
    /** The decompiled launch form `(viewModel, enabled, null, branch)`: the null is the unused completion continuation. */
    constructor(target: Any, enabled: Boolean, completion: kotlin.coroutines.Continuation<*>?, branch: Int) : this(branch, enabled, target)

    override suspend fun invoke(scope: CoroutineScope) = run()

    /** The app.executor.AppUiHelpers facade member called below. */
    private object AppUiHelpers {
        fun scheduleTempora(context: Context) = app.executor.scheduleTempora(context)
    }

    @Suppress("UNCHECKED_CAST")
    fun run() {
        when (branch) {
            0 -> {
                (target as (Boolean) -> Any?).invoke(enabled)
            }
            1 -> setComponentEnabled(target as Context, RescheduleReceiver::class.java, enabled)
            else -> {
                val viewModel = target as ScheduleViewModel
                viewModel.isOnline.value = enabled
                if (enabled && viewModel.getTimetable() != null) {
        val lastLang = viewModel.prefs.getString("schedule_cache_language", null)
        val currentLang = "lesson-type-v2:${ScheduleApi.getLanguage2()}"
        // If the stored marker differs from the current one, or is missing and read as null, all
        // three lesson caches are emptied before the refetch.
        if (lastLang != currentLang) {
            viewModel.lessonsByDate.clear()
            viewModel.cacheByKey.clear()
            viewModel.lessonsByKey.clear()
            viewModel.refreshing.value = true
            viewModel.setRefreshing(true)
            viewModel.fetchLessonTypeIfOnline()
        } else {
            AppUiHelpers.scheduleTempora(viewModel.context)
            viewModel.applyEnabledFilter()
        }
    }
            }
        }
    }
}
