package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import h5.MessageRow
import app.settings.ChatEvent
import app.settings.ChatHeader
import z9.Message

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
        is ChatHeaderItem -> ChatHeader(item.title, item.subtitle)
        is ChatEventItem -> ChatEvent(item.title, item.text, item.author, item.time, item.highlighted)
        is ChatMessageItem -> {
            // Neighbours are looked up in messages at the same index; the first and last positions
            // have none on one side.
            val isPreviousMessage = index > 0 && messages[index - 1] is ChatMessageItem
            val isNextMessage = index < messages.size - 1 && messages[index + 1] is ChatMessageItem
            val message = item.message
            // The remember key covers body, status and edit time, so an edited or re-sent message
            // rebuilds its selection state.
            val messageKey = message.id.toString() + "|" + message.body + "|" + message.status + "|" + message.editedAt
            val selectedKey by remember(messageKey, selectionMode) {
                // Reading selectedRevision inside derivedStateOf recomposes this row only when its
                // own selected result changes, not on every revision bump.
                derivedStateOf {
                    MessageSelectionState.isSelected(message, selectionMode, selectedRevision.longValue)
                }
            }
            // A remembered lambda keeps MessageRow's argument stable across recompositions.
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
