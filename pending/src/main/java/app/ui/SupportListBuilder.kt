/*
 * Fills a lazy list with a top spacer followed by exactly one of: a loading skeleton, an offline
 * notice, an empty notice or the rows of items.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableLongState
import app.calendar.events.CalendarModel

private fun LazyListScope.SupportTicketList(
    items: List<Any>,
    isLoading: Boolean,
    uiState: CalendarModel,
    showHeader: Boolean,
    showFooter: Boolean,
    onItemClick: (Any) -> Unit,
    sentAt: MutableLongState
) {
    item(key = "top-spacer", contentType = "spacer", content = LazyItemFactory.topSpacer)

    // Branches are tested in order and the first match wins, so the skeleton beats the offline
    // notice when both conditions hold. The item rows are reached only when isLoading is true.
    when {
        !isLoading && !uiState.isLoaded() && (uiState.isLoading() || uiState.isRefreshing() || uiState.isSyncing()) -> {
            item(
                key = "skeleton",
                contentType = "skeleton",
                content = LazyItemFactory.skeleton
            )
        }

        !isLoading && !uiState.isLoaded() && !uiState.isOnline() -> {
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
                key = ItemKeyLookup(3, SpacerKey(0), items),
                contentType = LazyItemContentType(items, 0),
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
