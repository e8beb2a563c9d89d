/*
 * Provides a no-argument callback that starts the support load in the given coroutine scope and
 * returns Unit at once, without waiting for the load.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.support.SupportClient as SupportApiClient
import app.support.OfflineQueue as SupportOfflineQueue
import z9.BootstrapResult
import z9.QueuedMessage
import z9.QueuedTicket
import z9.Ticket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SupportLoadAction(
    val scope: CoroutineScope,
    val offlineQueue: SupportOfflineQueue,
    val context: Context,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val apiClient: SupportApiClient,
    val ticketsState: MutableState<BootstrapResult?>,
    val draftState: MutableState<List<QueuedTicket>>,
    val sentState: MutableState<List<QueuedMessage>>,
    val statusState: MutableState<Ticket?>
) : () -> Any {
    override operator fun invoke(): Any {
        scope.launch {
            // The launched coroutine receives the same state holders, so the loading, error, list,
            // draft, sent and status values are updated there rather than returned here.
            SupportLoadCoroutine(
                offlineQueue,
                context,
                loadingState,
                errorState,
                apiClient,
                ticketsState,
                draftState,
                sentState,
                statusState
            ).invoke(this)
        }
        return Unit
    }
}
