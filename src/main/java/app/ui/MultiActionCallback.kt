/*
 * Factory functions each return a lambda for a UI event, capturing the state holders, view model
 * or context it needs so the caller can hand it straight to a click handler. Nothing runs until
 * the returned lambda is invoked, and state values are read at that moment, not when the lambda is
 * created. The handlers write to caller-owned MutableState holders and to ScheduleViewModel. The
 * private extensions at the end map the names used here onto the view model's own members.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.fetch.DateUtils
import z9.Group
import app.support.AnalyticsSync
import app.calendar.events.ScheduleViewModel
import java.util.Calendar
import kotlinx.coroutines.launch

/** The chosen date, or the date of the pager's page counted from its middle page 10000. */
internal fun visibleDateProvider(
    today: Calendar,
    pagerState: PagerState,
    selectedDate: MutableState<Calendar?>
): () -> Calendar = {
    selectedDate.value ?: DateUtils.addDays(today, pagerState.settledPage - 10000)
}

/**
 * The haptic long-press feedback fires before onDateSelected, and the date is fixed when the
 * lambda is built.
 */
internal fun dateClickAction(
    haptic: HapticFeedback,
    onDateSelected: (Calendar) -> Unit,
    date: Calendar
): () -> Unit = {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    onDateSelected(date)
}

/** Shows the point in the Yandex Maps app, or on the Yandex Maps website when the app is missing. */
internal fun openMapAction(context: Context, latitude: Double, longitude: Double): () -> Unit = {
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("yandexmaps://maps.yandex.ru/?pt=$longitude,$latitude&z=17&l=map")
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // The NEW_TASK flag lets the activity start even when context is not an Activity.
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // The web fallback uses the same pt, z and l query values; in both URIs pt puts longitude
        // before latitude.
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://yandex.ru/maps/?pt=$longitude,$latitude&z=17&l=map")
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // runCatching swallows any failure of the fallback too, so with nothing able to open the
        // link the tap simply does nothing.
        runCatching { context.startActivity(webIntent) }
    }
}

/**
 * The replacement runs only when the view model currently has a timetable.
 */
internal fun replaceGroupAction(
    viewModel: ScheduleViewModel,
    group: Group,
    pendingGroup: MutableState<Group?>
): () -> Unit = {
    val current = viewModel.currentGroup()
    if (current != null) {
        // It runs in a coroutine on viewModel.scope, so pendingGroup is cleared right away, before
        // replaceGroup finishes.
        viewModel.scope.launch { viewModel.replaceGroup(current, group) }
    }
    pendingGroup.value = null
}

/**
 * onConfirm always runs; onFollowUp runs afterwards only if followUpEnabled is true at the moment
 * of the click.
 */
internal fun confirmAction(
    onConfirm: () -> Unit,
    onFollowUp: () -> Unit,
    followUpEnabled: State<Boolean>
): () -> Unit = {
    onConfirm()
    if (followUpEnabled.value) {
        onFollowUp()
    }
}

/** Forgets the saved group and clears everything loaded for it. */
internal fun resetGroupAction(
    viewModel: ScheduleViewModel,
    onDone: () -> Unit,
    dialogVisible: MutableState<Boolean>
): () -> Unit = {
    val prefs = viewModel.prefs
    prefs.edit().remove("group_id").remove("group_name").remove("group_time").apply()
    viewModel.lessonCache.clear()
    viewModel.dayCache.clear()
    viewModel.weekCache.clear()
    viewModel.updateLessons(emptyList())
    viewModel.updateFilters(emptySet())
    viewModel.currentTimetable.value = null
    viewModel.selectedTerm.value = null
    viewModel.faculties.value = emptyList()
    viewModel.facultyGroups.value = emptyList()
    viewModel.setError(null)
    viewModel.isLoading.value = false
    viewModel.setRefreshing(false)
    viewModel.loadJob?.cancel()
    AnalyticsSync.launchSync(viewModel.scope, viewModel.context, prefs, null, null)
    dialogVisible.value = false
    onDone()
}

/**
 * All three holders are cleared together, with the input text set to an empty string rather than
 * null. The two type parameters let the selected value and the result value have different types.
 */
internal fun <A, B> clearInputAction(
    selectedValue: MutableState<A?>,
    inputText: MutableState<String>,
    resultValue: MutableState<B?>
): () -> Unit = {
    selectedValue.value = null
    inputText.value = ""
    resultValue.value = null
}

// First-commit names for the view model's members.
private fun ScheduleViewModel.currentGroup() = getTimetable()
private val ScheduleViewModel.lessonCache get() = lessonsByDate
private val ScheduleViewModel.dayCache get() = cacheByKey
private val ScheduleViewModel.weekCache get() = lessonsByKey
private fun ScheduleViewModel.updateLessons(value: List<Group>) = setLessons(value)
private fun ScheduleViewModel.updateFilters(value: Set<String>) = setEnabledKeys(value)
private fun ScheduleViewModel.setError(value: String?) = setErrorMessage(value)
/**
 * loadJob may be null, which is why the reset cancels it through a safe call.
 */
private val ScheduleViewModel.loadJob get() = jobLoad
