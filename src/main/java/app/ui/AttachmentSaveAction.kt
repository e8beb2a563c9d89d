/*
 * Trims the subject, falls back to the localized attachment string when nothing is left, and
 * launches a coroutine in the given scope that runs SendMessageAction with that subject. All the
 * shared Compose states and both stores are passed through as they are, so SendMessageAction reads
 * and writes the same states the UI holds.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import android.net.Uri
import z9.QueuedMessage
import z9.Ticket
import app.support.OfflineQueue
import app.support.SupportClient
import com.gravitek.untime.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttachmentSaveAction(
    private val repository: Ticket,
    private val scope: CoroutineScope,
    private val subject: MutableState<String>,
    private val context: Context,
    private val store: OfflineQueue,
    private val attachments: MutableState<Boolean>,
    private val status: MutableState<String?>,
    private val lessonStore: SupportClient,
    private val busy: MutableState<List<Uri>>,
    private val error: MutableState<Map<Uri, String>>,
    private val progress: MutableState<Ticket?>,
    private val done: MutableState<List<QueuedMessage>>,
) : () -> Unit {
    /** CharSequence.trim under the name the decompiled code calls it by. */
    private object Strings {
        fun trim(text: CharSequence): CharSequence = text.trim()
    }

    /**
     * Reads the subject once, before launching, so later edits to the field do not change the
     * subject of this send.
     */
    override fun invoke() {
        val subjectText = Strings.trim(subject.value).toString()
        // A subject of only spaces trims to empty and also gets the fallback; for example, "  "
        // becomes the attachment string.
        val finalSubject = if (subjectText.isEmpty()) context.getString(R.string.attachment) else subjectText
        scope.launch {
            SendMessageAction(context, store, repository, finalSubject, attachments, status, lessonStore, subject, busy, error, progress, done).invoke()
        }
    }
}
