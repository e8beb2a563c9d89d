package app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Handles a newly picked date: maps it to a page relative to [baseDate] and, when that
 * page is valid and not the current one, stores the date, calls [hapticFeedback] and
 * starts the page scroll coroutine.
 */
class DateChangeHandler(
    @JvmField val baseDate: Calendar,
    @JvmField val pagerState: PagerState,
    @JvmField val hapticFeedback: HapticFeedback,
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val selectedDate: MutableState<Calendar?>,
) : (Calendar) -> Unit {
    override fun invoke(newDate: Calendar) {
        val clamped = newDate as Calendar
        val weekdays = weekdayResIds
        val baseDays = baseDate.timeInMillis / 86_400_000L
        val newDays = clamped.timeInMillis / 86_400_000L
        // Dividing epoch millis by 86 400 000 counts whole UTC days, not local ones. A date three
        // days after the base maps to page 10 003.
        val offsetDays = (newDays - baseDays).toInt()
        // Page 10 000 is the base date; pages run from 0 until 20 000
        val newPage = 10_000 + offsetDays
        // Out-of-range dates and the page already shown are ignored, with no state change, haptic
        // or scroll.
        if (newPage in 0 until 20_000 && newPage != pagerState.currentPage) {
            selectedDate.value = clamped
            Haptics.perform(hapticFeedback, 0)
            coroutineScope.launch { pagerState.animateScrollToPage(newPage) }
        }
        return Unit
    }
}
