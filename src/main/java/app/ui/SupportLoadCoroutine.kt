/*
 * Loads support data from the server and the offline queue into Compose states, with a loading
 * flag raised for the whole call. The bootstrap and the active ticket are fetched on the IO
 * dispatcher, pending tickets and messages come from the local queue, and the stored unread count
 * is updated along the way. A failure records a ban, sets an error message, or propagates after
 * the flag is lowered; SupportLoadCoroutine runs the same load as a launchable block.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gravitek.untime.R
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers.IO as DispatcherSet
import app.support.BannedException
import app.support.OfflineQueue
import app.support.SupportClient
import z9.BootstrapResult
import z9.QueuedMessage
import z9.QueuedTicket
import z9.Ticket

suspend fun supportLoad(
    storage: OfflineQueue,
    context: Context,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    api: SupportClient,
    responseState: MutableState<BootstrapResult?>,
    listState: MutableState<List<QueuedTicket>>,
    flagsState: MutableState<List<QueuedMessage>>,
    supportStatus: MutableState<Ticket?>
) {
    // Loading is raised and the old error cleared before any call, so a retry shows no stale
    // error.
    loadingState.setValue(true)
    errorState.setValue(null)
    try {
        try {
            var response = withContext(DispatcherSet) { api.fetchBootstrap() }
            responseState.setValue(response)

            val pTickets = storage.getPendingTickets()
            listState.setValue(pTickets)
            val pMsgs = storage.getPendingMessages()
            flagsState.setValue(pMsgs)

            val svPrefs = context.getSharedPreferences("UnTime", 0).edit()
            // The stored unread count follows the active ticket: with unreadCount 3 it becomes 3,
            // with no active ticket 0; it is reset to 0 below once the ticket is loaded.
            val unread = response.activeTicket?.unreadCount ?: 0
            svPrefs.putInt("support_unread_count", unread).apply()

            val activeTick = response.activeTicket
            // The full ticket is fetched only when the bootstrap names an active one; otherwise
            // supportStatus becomes null.
            var tT = activeTick?.let { t -> withContext(DispatcherSet) { api.getTicket(t.id) } }
            supportStatus.setValue(tT)

            if (supportStatus.getValue() != null) {
                val viewPre = context.getSharedPreferences("UnTime", 0).edit()
                viewPre.putInt("support_unread_count", 0).apply()
            }
        } catch (e: Exception) {
            // Cancellation goes on to the caller, past the error state.
            if (e is CancellationException) throw e
            // A ban replaces the response with a banned BootstrapResult and returns at once,
            // leaving the pending lists as they were and the error empty.
            if (e is BannedException) {
                responseState.setValue(BootstrapResult(true, e.banReason, e.banUntil, null))
                loadingState.setValue(false)
                return
            }
            // Other failures still load the pending queue, so locally saved tickets and messages
            // stay listed, then show the exception's message or a fallback string.
            val list = storage.getPendingTickets()
            listState.setValue(list)
            val pendingMsgs = storage.getPendingMessages()
            flagsState.setValue(pendingMsgs)

            var msg = e.localizedMessage
            if (msg == null) msg = context.getString(R.string.support_load_error)
            errorState.setValue(msg)
        }
    } catch (er: Throwable) {
        // Anything escaping, including cancellation, lowers the loading flag before it propagates.
        loadingState.setValue(false)
        throw er
    }
    loadingState.setValue(false)
}

// The JVM accessor names the lines above use, for the states.
private fun <T> MutableState<T>.setValue(value: T) { this.value = value }
private fun <T> MutableState<T>.getValue(): T = value

/**
 * supportLoad as a launch block, for the callers that launch it as an object (ScheduleLoadEffect
 * from Java, SupportLoadAction). The continuation argument of the Java call is not used.
 */
class SupportLoadCoroutine(
    private val storage: OfflineQueue,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val api: SupportClient,
    private val responseState: MutableState<BootstrapResult?>,
    private val listState: MutableState<List<QueuedTicket>>,
    private val flagsState: MutableState<List<QueuedMessage>>,
    private val supportStatus: MutableState<Ticket?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the load runs in the caller's coroutine, so cancelling that
     * job cancels its IO calls.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        supportLoad(storage, context, loadingState, errorState, api, responseState, listState, flagsState, supportStatus)
}
