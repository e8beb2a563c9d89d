/*
 * Provides a no-argument callback that resolves the subject and then launches the creation
 * coroutine in scope. It hands that coroutine every form and status state holder, so the coroutine
 * can read the form and report progress, while the callback itself returns Unit immediately.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import android.net.Uri
import app.support.OfflineQueue as SupportOfflineQueue
import app.support.SupportClient as SupportApiClient
import z9.BootstrapResult
import z9.QueuedMessage
import z9.QueuedTicket
import z9.Ticket
import com.gravitek.untime.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CreateTicketAction(
    val scope: CoroutineScope,
    val subjectState: MutableState<String>,
    val context: Context,
    val offlineQueue: SupportOfflineQueue,
    val attachmentsState: MutableState<Boolean>,
    val bodyState: MutableState<String?>,
    val apiClient: SupportApiClient,
    val sendingState: MutableState<String>,
    val errorState: MutableState<String>,
    val createdState: MutableState<Boolean>,
    val categoryState: MutableState<List<Uri>>,
    val priorityState: MutableState<Map<Uri, String>>,
    val tagsState: MutableState<Ticket?>,
    val statusState: MutableState<List<QueuedTicket>>,
    val lastResponseState: MutableState<Boolean>,
    val openSubmenuState: MutableState<BootstrapResult?>,
    val ticketIdState: MutableState<List<QueuedMessage>>
) : () -> Any {
    override operator fun invoke(): Any {
        // A blank or whitespace-only subject becomes the attachment string. For example, "  "
        // trims to empty and is replaced, while " Help " becomes "Help".
        val resolvedSubject =
            subjectState.value.trim().ifEmpty { context.getString(R.string.attachment) }
        // The subject is fixed before the launch, so later edits to subjectState do not change the
        // value this call sends.
        scope.launch {
            TicketCreateCoroutine(
                context,
                resolvedSubject,
                offlineQueue,
                attachmentsState,
                bodyState,
                apiClient,
                sendingState,
                errorState,
                createdState,
                subjectState,
                categoryState,
                priorityState,
                tagsState,
                statusState,
                scope,
                lastResponseState,
                openSubmenuState,
                ticketIdState
            )
                .invoke()
        }
        return Unit
    }
}
