/*
 * Provides a no-argument callback that starts the support load in the given coroutine scope and
 * returns Unit at once, without waiting for the load.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.support.SupportApiClient
import app.support.SupportOfflineQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SupportLoadAction(
    val scope: CoroutineScope,
    val offlineQueue: SupportOfflineQueue,
    val context: Context,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val apiClient: SupportApiClient,
    val ticketsState: MutableState<List<String>>,
    val draftState: MutableState<String>,
    val sentState: MutableState<Boolean>,
    val statusState: MutableState<String>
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
            )
        }
        return Unit
    }
}
