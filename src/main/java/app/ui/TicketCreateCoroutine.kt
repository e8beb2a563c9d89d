/*
 * Creates a support ticket from Compose form state, uploads each selected attachment, then loads
 * the created ticket into shared state. Network calls run under withContext(Dispatchers.IO), and
 * the caller's states are read when needed and written as each step succeeds. An IOException
 * before the ticket exists queues a QueuedTicket offline and calls scheduleMessageSync; after
 * creation it reloads the ticket and sets an attachment-failure message. A TicketExistsException
 * starts supportLoad in the given scope, and any other failure sets an error message.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import z9.QueuedTicket
import z9.Ticket
import app.support.OfflineQueue
import app.support.SupportClient
import app.support.TicketExistsException
import com.sytetor.untime.sync.scheduleMessageSync
import z9.BootstrapResult
import z9.QueuedMessage
import com.gravitek.untime.R
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own: every state passed in is owned by the caller and written in place,
 * and each call reads the form values current at that moment.
 */
class TicketCreateCoroutine(
    private val context: Context,
    private val ticketType: String,
    private val ticketStore: OfflineQueue,
    private val creatingFlag: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val attachmentStore: SupportClient,
    private val titleState: MutableState<String>,
    private val bodyState: MutableState<String>,
    private val includeDeviceInfo: MutableState<Boolean>,
    private val draftState: MutableState<String>,
    private val attachmentsState: MutableState<List<Uri>>,
    private val uploadStatus: MutableState<Map<Uri, String>>,
    private val createdTicketState: MutableState<Ticket?>,
    private val resultState: MutableState<List<QueuedTicket>>,
    private val scope: CoroutineScope,
    private val uploadProgress: MutableState<Boolean>,
    private val errorState: MutableState<BootstrapResult?>,
    private val progressState: MutableState<List<QueuedMessage>>
) {
    /** The device details under the name the decompiled code calls them by. */
    private object ChatDefaults {
        fun deviceInfo(context: Context) = app.ui.deviceInfo(context)
    }

    /**
     * Must run in a coroutine; the creating flag is raised first and cleared in finally on every
     * exit, including cancellation and rethrown errors.
     */
    suspend operator fun invoke() {
        creatingFlag.value = true
        errorMessage.value = null

        // Stays null until createTicket returns, so the IOException handler can tell a failed
        // create (queue offline) from a failed upload or reload (keep the created ticket).
        var createdTicketId: String? = null
        try {
            val ticketId = withContext(Dispatchers.IO) {
                attachmentStore.createTicket(
                    context,
                    ticketType,
                    titleState.value,
                    bodyState.value,
                    includeDeviceInfo.value
                )
            }
            createdTicketId = ticketId

            // The draft is cleared as soon as the ticket exists and before any upload, so a later
            // attachment failure does not bring it back.
            draftState.value = ""

            // Uploads run one after another; if the second of three throws an IOException, the
            // third is never tried and the attachment list below is not cleared.
            for (uri in attachmentsState.value) {
                withContext(Dispatchers.IO) {
                    attachmentStore.uploadAttachment(ticketId, uri)
                }
            }

            attachmentsState.value = emptyList()
            uploadStatus.value = emptyMap()

            val createdTicket = withContext(Dispatchers.IO) {
                attachmentStore.getTicket(ticketId)
            }
            createdTicketState.value = createdTicket
        } catch (error: IOException) {
            // Network failure: queue the ticket offline if it was never created,
            // otherwise show the created ticket and report the failed attachments.
            if (createdTicketId == null) {
                // The queued copy gets its own random id; the title is kept as typed while the
                // body is trimmed.
                val newTicketId = java.util.UUID.randomUUID().toString()
                val newTitle = titleState.value
                val newBody = bodyState.value.trim()
                val includeInfo = includeDeviceInfo.value
                val deviceInfoText = if (includeDeviceInfo.value) {
                    ChatDefaults.deviceInfo(context)
                } else {
                    null
                }

                // Seconds, not milliseconds: 12,345,678 ms becomes 12,345 after integer division.
                val createdAtSeconds = System.currentTimeMillis() / 1000

                val ticketToQueue = QueuedTicket(
                    id = newTicketId,
                    title = newTitle,
                    body = newBody,
                    ticketType = ticketType,
                    includeDeviceInfo = includeInfo,
                    deviceInfo = deviceInfoText,
                    createdAt = createdAtSeconds
                )

                // An exception thrown inside this handler is not caught by the sibling catch
                // blocks; it leaves invoke after finally runs.
                ticketStore.enqueueTicket(ticketToQueue)

                // Re-reads the pending list from the queue after enqueueing, so the shown list
                // follows the queue's contents.
                resultState.value = ticketStore.getPendingTickets()

                scheduleMessageSync(context)

                draftState.value = ""
            } else {
                val existingTicket = withContext(Dispatchers.IO) {
                    // A failed reload leaves the form shown; the message below still reports it.
                    try { attachmentStore.getTicket(createdTicketId!!) } catch (reloadError: IOException) { null }
                }
                createdTicketState.value = existingTicket
                errorMessage.value = context.getString(R.string.ticket_created_attachment_failed)
            }
        } catch (error: TicketExistsException) {
            // Launched rather than awaited, so invoke returns and creatingFlag is cleared while
            // supportLoad may still be running.
            scope.launch {
                supportLoad(
                    ticketStore,
                    context,
                    uploadProgress,
                    errorMessage,
                    attachmentStore,
                    errorState,
                    resultState,
                    progressState,
                    createdTicketState
                )
            }
        } catch (error: Exception) {
            // Cancellation has to propagate, so it is rethrown instead of being shown; IOException
            // and TicketExistsException never reach here because the earlier catch blocks take
            // them.
            if (error is CancellationException) throw error
            val errorMessageText = error.localizedMessage ?: context.getString(R.string.ticket_create_error)
            errorMessage.value = errorMessageText
        } finally {
            creatingFlag.value = false
        }
    }
}

// The support client calls and the queued ticket under the argument names and order the
// decompiled code uses: a new ticket gets the device details when included and a fresh client id.
private fun SupportClient.createTicket(context: Context, ticketType: String, title: String, body: String, includeInfo: Boolean): String =
    createTicket(title, body, ticketType, includeInfo, if (includeInfo) app.ui.deviceInfo(context) else null, java.util.UUID.randomUUID().toString())

/**
 * Forwards to the three-argument upload with null as the middle argument.
 */
private fun SupportClient.uploadAttachment(ticketId: String, uri: Uri) = uploadAttachment(ticketId, null, uri)

/**
 * Lets the queueing code use named arguments, which are passed on positionally in the same order
 * to z9.QueuedTicket.
 */
private fun QueuedTicket(
    id: String, title: String, body: String, ticketType: String, includeDeviceInfo: Boolean, deviceInfo: Map<String, Any?>?, createdAt: Long
) = z9.QueuedTicket(id, title, body, ticketType, includeDeviceInfo, deviceInfo, createdAt)
