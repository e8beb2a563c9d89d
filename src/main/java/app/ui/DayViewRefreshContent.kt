/*
 * Composes the content of a box scope as a lazy column. The padding is computed from
 * indicatorOffset, and the list content is remembered and rebuilt only when one of its inputs
 * changes. The remembered DayListContent receives the loading flag, the calendar model, the
 * groups, enabled, refreshing, the refresh callback and lastRefresh, and is passed to LazyColumn
 * as its LazyListScope block.
 */
package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.calendar.events.CalendarModel
import app.compose.call
import kotlin.jvm.functions.Function1 as OneArgAction
import z9.Lesson

/**
 * Called as a BoxScope content lambda: the scope argument isn't used, and only the composer and
 * mask are.
 */
class DayViewRefreshContent(
    val indicatorOffset: Float,
    val loading: Boolean,
    val refreshState: CalendarModel,
    val groups: List<BreakType>,
    val enabled: Boolean,
    val refreshing: Boolean,
    val onRefresh: (Lesson) -> Unit,
    val lastRefresh: MutableLongState
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, composer: Composer, mask0: Int) {
        // The group is skipped when the mask bits tested by 0x11 equal 0x10 and the composer is
        // skipping.
        if ((mask0 and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    649097049,
                    mask0,
                    -1,
                    "com.sytetor.untime.ui.DayView.<anonymous> (DayView.kt:101)"
                )
            }

            val listModifier = Modifier.fillMaxSize()
            val padding = 18f
            // Example: an indicatorOffset of 40 gives an 18dp inset on the top, left and right,
            // and 58dp at the bottom.
            val bottomPadding = indicatorOffset + padding
            val contentPadding = PaddingValues(padding.dp, padding.dp, padding.dp, bottomPadding.dp)
            composer.startReplaceGroup(-1765934811)
            // Six inputs decide a rebuild. lastRefresh is passed through but not compared, so a
            // different lastRefresh alone keeps the old content.
            val invalid = composer.changed(loading) or composer.changedInstance(refreshState) or
                composer.changedInstance(groups) or composer.changed(enabled) or
                composer.changed(refreshing) or composer.changed(onRefresh)
            var remembered = composer.rememberedValue()
            // Composer.Empty means this is the first composition at this slot, so content is built
            // even when nothing reports a change.
            if (invalid || remembered === Composer.Empty) {
                val listContent = DayListContent(
                    loading,
                    refreshState,
                    groups,
                    enabled,
                    refreshing,
                    onRefresh,
                    this.lastRefresh
                )
                composer.updateRememberedValue(listContent)
                remembered = listContent
            }
            val content = remembered as OneArgAction<Any?, Any?>
            composer.endReplaceGroup()
            // The list state is remembered at this call site, so scroll position survives
            // recompositions of this body.
            composer.call { LazyColumn(
                listModifier,
                rememberLazyListState(),
                contentPadding,
                content = content as LazyListScope.() -> Unit
            ) }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
