/*
 * Renders the list entry at index: a break range as a break card, a free window as a window card,
 * or a lesson row that also receives neighbour flags, a selected state and a click callback; any
 * other item type renders nothing. The selected state comes from MessageSelectionState.isSelected,
 * fed with the selectionMode flag and the clock value in selectedRevision, so a row is marked
 * while its lesson is running on today's list.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.ui.components.LessonItem as MessageRow
import app.settings.WindowCard
import app.settings.BreakCard
import app.fetch.DateUtils
import z9.Lesson as Message
import app.ui.BreakType as ChatListItem
import app.ui.LessonItem as ChatMessageItem

@Composable
internal fun LazyItemScope.MessageItemsContent(
    index: Int,
    items: List<ChatListItem>,
    messages: List<ChatListItem>,
    selectionMode: Boolean,
    hasFocus: Boolean,
    onClick: (Message) -> Unit,
    selectedRevision: MutableLongState
) {
    when (val item = items[index]) {
        is BreakRange -> BreakCard(item.from, item.to)
        is FreeWindow -> WindowCard(item.groupNames, item.startPair, item.pairsCount, item.from, item.to)
        is ChatMessageItem -> {
            // The neighbour flags read messages, not items, at the adjacent indices; the first or
            // last position counts as having no neighbour on that side.
            val isPreviousMessage = index > 0 && messages[index - 1] is ChatMessageItem
            val isNextMessage = index < messages.size - 1 && messages[index + 1] is ChatMessageItem
            val message = item.message
            // The remember key covers group, date, number and start, so another lesson rebuilds
            // its clock state.
            val messageKey = message.groupId + "|" + message.date + "|" + message.number + "|" + message.start
            // derivedStateOf re-reads selectedRevision on every change but notifies readers only
            // when the Boolean flips, so a ticking clock recomposes the row only at the lesson's
            // start and end.
            val selectedKey by remember(messageKey, selectionMode) {
                derivedStateOf {
                    MessageSelectionState.isSelected(message, selectionMode, selectedRevision.longValue)
                }
            }
            // The click lambda is remembered per onClick and message, so the row receives the same
            // instance across recompositions.
            val onItemClick = remember(onClick, message) { { onClick(message) } }
            MessageRow(
                message,
                selectedKey,
                item.isMine,
                hasFocus,
                isPreviousMessage,
                isNextMessage,
                onItemClick
            )
        }
    }
}

// A row's lesson under the first-commit name.
private val ChatMessageItem.message get() = lesson

/**
 * isSelected uses a half-open range: with start 36000 and end 41400, second 36000 selects the
 * lesson and second 41400 does not. A false isToday short-circuits before the clock is read.
 */
internal object MessageSelectionState {
    /** Whether [lesson] runs at [nowMillis]; only on today's list ([isToday]). */
    fun isSelected(lesson: Message, isToday: Boolean, nowMillis: Long): Boolean =
        isToday && DateUtils.secondOfDay(nowMillis) in lesson.start until lesson.end
}
