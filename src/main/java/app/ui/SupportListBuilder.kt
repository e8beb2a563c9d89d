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

internal fun LazyListScope.SupportTicketList(
    items: List<BreakType>,
    isLoading: Boolean,
    uiState: CalendarModel,
    showHeader: Boolean,
    showFooter: Boolean,
    onItemClick: (Lesson) -> Unit,
    sentAt: MutableLongState
) {
    item(key = "top-spacer", contentType = "spacer", content = { ComposableLambdas6.dayViewSpacer.invoke(this, currentComposer, 0) })

    // Branches are tested in order and the first match wins, so the skeleton beats the offline
    // notice when both conditions hold. The item rows are reached only when isLoading is true.
    when {
        !isLoading && !uiState.getHasNonEmptyEvents() && (uiState.isLoading() || uiState.isBusy() || uiState.isRefreshing()) -> {
            item(
                key = "skeleton",
                contentType = "skeleton",
                content = { ComposableLambdas6.dayViewLoadingIndicator.invoke(this, currentComposer, 0) }
            )
        }

        !isLoading && !uiState.getHasNonEmptyEvents() && !uiState.hasMore() -> {
            item(
                key = "status-offline",
                contentType = "status",
                content = { ComposableLambdas6.dayViewNoDataStatus.invoke(this, currentComposer, 0) }
            )
        }

        !isLoading -> {
            item(
                key = "status-empty",
                contentType = "status",
                content =
                { ComposableLambdas6.dayViewDayOffStatus.invoke(this, currentComposer, 0) }
            )
        }

        else -> {
            // items is passed twice to the row content, and showHeader, showFooter, onItemClick
            // and sentAt go along with it for every row.
            items(
                count = items.size,
                key = { index -> FoldOperation(0).invoke(index, items[index])!! },
                contentType = { index -> items[index].javaClass.simpleName },
                itemContent = { index -> MessageItemsContent(
                    index,
                    items,
                    items,
                    showHeader,
                    showFooter,
                    onItemClick,
                    sentAt
                ) }
            )
        }
    }
}
