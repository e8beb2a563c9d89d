/*
 * Checks two support data helpers under Robolectric. OfflineQueue must keep tickets and messages
 * across separate instances that share the application context until each entry is removed.
 * AnnouncementParser must put pinned items first, then newer ones, and drop malformed entries.
 */
package app.support

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import z9.QueuedTicket

@RunWith(RobolectricTestRunner::class)
class SupportDataTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test fun offlineQueueKeepsTicketsAndMessagesUntilSent() {
        // Every read goes through a fresh OfflineQueue, so these assertions pass only if entries
        // are stored outside the object rather than held in its memory.
        val first = OfflineQueue(context)
        first.enqueueTicket(QueuedTicket("t1", "bug", "Ann", "It crashes", true, mapOf("group" to "P-101"), 7))
        first.enqueueTicket(QueuedTicket("t2", "idea", "Ann", "Dark mode", false, null, 8))
        first.enqueueMessage("42", "Any news?")

        val second = OfflineQueue(context)
        assertEquals(listOf("t1", "t2"), second.getPendingTickets().map { it.localId })
        assertEquals(mapOf("group" to "P-101"), second.getPendingTickets()[0].context)
        val message = second.getPendingMessages().single()
        // The queued message's clientMessageId is expected to equal its own localId, which is the
        // id later passed to removeMessage.
        assertEquals(listOf("42", "Any news?", message.localId), listOf(message.ticketId, message.body, message.clientMessageId))

        second.removeTicket("t1")
        second.removeMessage(message.localId)
        assertEquals(listOf("t2"), OfflineQueue(context).getPendingTickets().map { it.localId })
        assertEquals(0, OfflineQueue(context).getPendingMessages().size)
    }

    @Test fun newsParserPutsPinnedItemsFirstThenNewest() {
        val json = """{"items":[{"id":"1","title":"old","created_at":1},{"id":"2","title":"new","created_at":5},
            {"id":"3","title":"pinned","pinned":true,"created_at":0},{"title":"no id"},7]}"""
        // Of the five entries, the one without an id and the bare number 7 are expected to be
        // dropped. The pinned item leads even though its created_at of 0 is the oldest, and then 5
        // comes before 1. Unparsable input gives an empty list instead of throwing.
        assertEquals(listOf("pinned", "new", "old"), AnnouncementParser.parseAnnouncements(json).map { it.title })
        assertEquals(emptyList<NewsItem>(), AnnouncementParser.parseAnnouncements("not json"))
    }
}
