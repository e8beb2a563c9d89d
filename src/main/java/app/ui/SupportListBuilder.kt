/*
 * Fills a lazy list with a top spacer followed by exactly one of: a loading skeleton, an offline
 * notice, an empty notice or the rows of items.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableLongState
import app.calendar.events.CalendarModel
import androidx.compose.runtime.currentComposer
import z9.Lesson
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private fun LazyListScope.DayListItems(
    items: List<BreakType>,
    isLoading: Boolean,
    uiState: CalendarModel,
    showHeader: Boolean,
    showFooter: Boolean,
    onItemClick: (Lesson) -> Unit,
    sentAt: MutableLongState
) {
    item(key = "top-spacer", contentType = "spacer", content = LazyItemFactory.topSpacer)

    // Branches are tested in order and the first match wins, so the skeleton beats the offline
    // notice when both conditions hold. The item rows are reached only when isLoading is true.
    when {
        !isLoading && !uiState.getHasNonEmptyEvents() && (uiState.isLoading() || uiState.isRefreshing() || uiState.isBusy()) -> {
            item(
                key = "skeleton",
                contentType = "skeleton",
                content = LazyItemFactory.skeleton
            )
        }

        !isLoading && !uiState.getHasNonEmptyEvents() && !uiState.hasMore() -> {
            item(
                key = "status-offline",
                contentType = "status",
                content = LazyItemFactory.offlineStatus
            )
        }

        !isLoading -> {
            item(
                key = "status-empty",
                contentType = "status",
                content =
                LazyItemFactory.emptyStatus
            )
        }

        else -> {
            // items is passed twice to the row content, and showHeader, showFooter, onItemClick
            // and sentAt go along with it for every row.
            items(
                count = items.size,
                key = { index -> FoldOperation(0).invoke(index, items[index])!! },
                contentType = { index -> items[index].javaClass.simpleName },
                itemContent = ListItemSectionContent(
                    items,
                    items,
                    showHeader,
                    showFooter,
                    onItemClick,
                    sentAt
                )
            )
        }
    }
}

// The day list for the lazy column: the rows of DayListItems over the remembered inputs.
internal fun DayListContent(
    loading: Boolean,
    model: CalendarModel,
    groups: List<BreakType>,
    enabled: Boolean,
    refreshing: Boolean,
    onRefresh: (Lesson) -> Unit,
    lastRefresh: MutableLongState
): LazyListScope.() -> Unit = {
    DayListItems(groups, loading, model, enabled, refreshing, onRefresh, lastRefresh)
}

// A row of the day list: MessageItemsContent at the row's index.
private fun ListItemSectionContent(
    items: List<BreakType>,
    messages: List<BreakType>,
    showHeader: Boolean,
    showFooter: Boolean,
    onItemClick: (Lesson) -> Unit,
    sentAt: MutableLongState
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    MessageItemsContent(index, items, messages, showHeader, showFooter, onItemClick, sentAt)
}

// The day view's fixed items (ComposableLambdas6's DayView pieces) as lazy item contents.
private object LazyItemFactory {
    val topSpacer: @Composable LazyItemScope.() -> Unit = { ComposableLambdas6.dayViewSpacer.invoke(this, currentComposer, 0) }
    val skeleton: @Composable LazyItemScope.() -> Unit = { ComposableLambdas6.dayViewLoadingIndicator.invoke(this, currentComposer, 0) }
    val offlineStatus: @Composable LazyItemScope.() -> Unit = { ComposableLambdas6.dayViewNoDataStatus.invoke(this, currentComposer, 0) }
    val emptyStatus: @Composable LazyItemScope.() -> Unit = { ComposableLambdas6.dayViewDayOffStatus.invoke(this, currentComposer, 0) }
}
