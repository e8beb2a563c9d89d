/*
 * Supplies lazy-list item content for a support ticket's messages, looked up by index in items.
 * Kind 0 expects stored SupportMessage entries and shows them with the flag false. Any other kind
 * expects QueuedMessage entries, wraps each one in a user SupportMessage, and shows it with the
 * flag true. Both paths check the item scope and index against the changed flags, and skip the
 * body when neither has changed.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.compose.call
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import z9.QueuedMessage
import z9.SupportMessage
import z9.Ticket

// Lazy list item content: kind 0 shows stored messages, any other kind first turns the queued item into a user message.
class ItemRowContent(
    val items: ArrayList<*>,
    val config: Ticket,
    val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (kind) {
            0 -> {
                val itemScope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // When bits 1–2 of changed are clear, the caller did not report on the item scope,
                // so the composer is asked and 4 (changed) or 2 (same) is added.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                // The index is handled the same way in bits 4–5: 32 if it changed, 16 if not.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(index)) 32 else 16
                }
                // When the masked flags equal exactly 146, for example with scope and index both
                // unchanged (2 and 16) plus the caller's 128 bit and bit 0 clear, the body can be
                // skipped. Bit 0 is passed on as well.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -632812321, dirty, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                        )
                    }
                    // The index must be within items, and the entry there must be a
                    // SupportMessage.
                    val message = items[index] as SupportMessage
                    composer.startReplaceGroup(-344128795)
                    // config.id ties the bubble to the ticket, and false marks the message as
                    // stored.
                    composer.call { messageBubble(message, config.id, false) }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val itemScope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -632812321, dirty, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                        )
                    }
                    // In this kind the list holds QueuedMessage entries.
                    val item = items[index] as QueuedMessage
                    composer.startReplaceGroup(-343998440)
                    val ticketId = config.id
                    // The message is built again on each composition from the item's localId, the
                    // role "user", its body, the current time in whole seconds (12,345 ms gives
                    // 12), null, its clientMessageId and no attachments.
                    val message = SupportMessage(
                        item.id,
                        "user",
                        item.content,
                        System.currentTimeMillis() / 1000,
                        null,
                        item.error,
                        emptyList(),
                    )
                    // true marks the bubble as showing a queued message, not a stored one.
                    composer.call { messageBubble(message, ticketId, true) }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}

// The queued message's fields under the names the decompiled code reads them by.
private val QueuedMessage.id get() = localId

private val QueuedMessage.content get() = body

private val QueuedMessage.error get() = clientMessageId
