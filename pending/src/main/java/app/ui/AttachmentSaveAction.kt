package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.action.ZeroArgAction
import z9.Ticket
import app.support.OfflineQueue
import app.support.SupportClient
import app.text.Strings
import com.gravitek.untime.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttachmentSaveAction(
    private val repository: Ticket,
    private val scope: CoroutineScope,
    private val subject: MutableState<String>,
    private val context: Context,
    private val store: OfflineQueue,
    private val attachments: MutableState<Any?>,
    private val status: MutableState<Any?>,
    private val lessonStore: SupportClient,
    private val busy: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val progress: MutableState<Any?>,
    private val done: MutableState<Any?>,
) : ZeroArgAction {

    override fun invoke() {
        // An empty trimmed subject falls back to the localized attachment label.
        val subjectText = Strings.trim(subject.value).toString()
        val finalSubject = if (subjectText.isEmpty()) context.getString(R.string.attachment) else subjectText
        // The send runs in the given scope, so invoke returns before the message is sent.
        scope.launch {
            SendMessageAction(context, store, repository, finalSubject, attachments, status, lessonStore, subject, busy, error, progress, done).invoke()
        }
    }
}
