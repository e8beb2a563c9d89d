/*
 * Sends one support message and carries the result into Compose state: the message goes out on the
 * IO dispatcher, then each queued attachment is uploaded in order and the ticket is fetched again.
 * An IOException before the send succeeds appends the message to the offline queue's stored JSON
 * array and schedules a background sync, while one after it only shows an error text. Any other
 * failure except cancellation shows its message. The sending flag is raised at the start and
 * lowered in finally on every path, including cancellation.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.gravitek.untime.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONArray
import android.content.SharedPreferences
import app.internal.PrivateAccess
import java.io.IOException
import java.util.UUID
import com.sytetor.untime.sync.scheduleMessageSync
import app.support.OfflineQueue as MessageStore
import app.support.SupportClient as SupportApi
import z9.QueuedMessage
import z9.Ticket

/**
 * One instance carries a fixed ticket and body, so running it again sends the same body again with
 * a new client message id.
 */
internal class SendMessageAction(
    private val appContext: Context,
    private val appStorage: MessageStore,
    private val ticket: Ticket,
    private val messageBody: String,
    private val sendingState: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val draft: SupportApi,
    private val draftText: MutableState<String>,
    private val queuedAttachments: MutableState<List<Uri>>,
    private val statusState: MutableState<Map<Uri, String>>,
    private val queueState: MutableState<Ticket?>,
    private val queuedMessages: MutableState<List<QueuedMessage>>
) {
    /**
     * The operator form lets the action be called as action(), and it just runs run().
     */
    suspend operator fun invoke() = run()

    suspend fun run() {
        sendingState.value = true
        // Clears any error left from a previous attempt before sending.
        errorMessage.value = null
        // Set once the message itself went through; a later IOException comes from the attachments or the refresh.
        var messageSent = false
        try {
            // The returned id links each attachment upload to this message.
            val messageId = withContext(Dispatchers.IO) { draft.sendMessage(ticket, messageBody) }
            messageSent = true
            // The draft is cleared as soon as the send succeeds, before the attachments, so a
            // later failure leaves the text box empty.
            draftText.value = ""

            // Uploads run one at a time, and the first failure stops the loop; the attachment list
            // and statuses are cleared only after the loop, so they stay as they were.
            for (queuedUri in queuedAttachments.value) {
                withContext(Dispatchers.IO) {
                    draft.uploadAttachment(ticket, messageId, queuedUri)
                }
            }
            queuedAttachments.value = emptyList()
            statusState.value = emptyMap()

            // A failure while fetching the ticket also lands in the messageSent branch and shows
            // the attachment error text.
            queueState.value = withContext(Dispatchers.IO) { draft.fetchTicket(ticket) }
        } catch (e: IOException) {
            if (messageSent) {
                errorMessage.value = appContext.getString(R.string.message_sent_attachment_failed)
            } else {
                // The message could not be sent: keep it in the local queue.
                val localId = UUID.randomUUID().toString()
                val ticketId = ticket.id
                val queued = appStorage.queuedMessagesJson()
                val entry = JSONObject()
                entry.put("localId", localId)
                entry.put("ticketId", ticketId)
                entry.put("body", messageBody)
                entry.put("clientMessageId", localId)
                queued.put(entry)
                // The whole array, the old entries plus this one, is rewritten under
                // queued_messages; apply() updates memory at once and writes to disk in the
                // background.
                appStorage.preferences.edit().putString("queued_messages", queued.toString()).apply()
                // The visible queue is reloaded from the store rather than built from the new
                // entry.
                queuedMessages.value = appStorage.queuedMessages()
                scheduleMessageSync(appContext)
                // The draft is cleared here too, since its text now lives in the queue.
                draftText.value = ""
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops, and finally still resets
            // sendingState.
            if (e is CancellationException) throw e
            // Falls back to the generic send error text when the exception has no message.
            errorMessage.value = e.localizedMessage ?: appContext.getString(R.string.message_send_error)
        } finally {
            sendingState.value = false
        }
    }
}

// The support client and queue calls above, under the names and ticket arguments the decompiled
// code uses; each new message gets a fresh client message id.
private fun SupportApi.sendMessage(ticket: Ticket, body: String): String =
    sendMessage(ticket.id, body, UUID.randomUUID().toString())

private fun SupportApi.uploadAttachment(ticket: Ticket, messageId: String?, uri: Uri) =
    uploadAttachment(ticket.id, messageId, uri)

private fun SupportApi.fetchTicket(ticket: Ticket): Ticket = getTicket(ticket.id)

private fun MessageStore.queuedMessages(): List<QueuedMessage> = getPendingMessages()

// The queue's stored message array and its (private) preferences file, which the entry above is
// written to as OfflineQueue.enqueueMessage writes it.
private fun MessageStore.queuedMessagesJson(): JSONArray = loadQueuedMessages()

/**
 * Read anew through PrivateAccess on each access.
 */
private val MessageStore.preferences: SharedPreferences
    get() = PrivateAccess.get(MessageStore::class.java.name, "preferences", this) as SharedPreferences
