/*
 * Provides a no-argument callback that resolves the subject and then launches the creation
 * coroutine in scope. It hands that coroutine every form and status state holder, so the coroutine
 * can read the form and report progress, while the callback itself returns Unit immediately.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.support.SupportApiClient
import app.support.SupportOfflineQueue
import com.gravitek.untime.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CreateTicketAction(
    val scope: CoroutineScope,
    val subjectState: MutableState<String>,
    val context: Context,
    val offlineQueue: SupportOfflineQueue,
    val attachmentsState: MutableState<List<String>>,
    val bodyState: MutableState<String>,
    val apiClient: SupportApiClient,
    val sendingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val createdState: MutableState<Boolean>,
    val categoryState: MutableState<String>,
    val priorityState: MutableState<String>,
    val tagsState: MutableState<List<String>>,
    val statusState: MutableState<String>,
    val lastResponseState: MutableState<String>,
    val openSubmenuState: MutableState<String?>,
    val ticketIdState: MutableState<String?>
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
        }
        return Unit
    }
}
