/*
 * Draws the chat screen's bottom input bar and the inside of a message bubble, plus two small
 * helpers for Java callers. The input bar is stateless: the picked files, draft text and lock flag
 * come in as parameters, and every change leaves through the callbacks onRemove, onDraft,
 * onPickFile and onSend. The lock flag disables the attach button, the text field and the send
 * button together. Each bubble's attachment rows share one downloadingId state, whose value
 * decides which row shows a spinner. A click on a row goes through openAttachment with the
 * bubble's scope, client, token and error state.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import z9.SupportMessage
import app.support.SupportClient
import kotlinx.coroutines.CoroutineScope
import java.text.DateFormat
import java.util.Date
import com.gravitek.untime.R

// ─── Chat bottom bar ──────────────────────────────────────────────────────────
@Composable
fun ChatInputBar(
    picked: Map<Uri, String>,
    onRemove: (Uri) -> Unit,
    locked: Boolean,
    canAttach: Boolean,
    haptic: HapticFeedback,
    onPickFile: () -> Unit,
    draft: String,
    onDraft: (String) -> Unit,
    onSend: () -> Unit,
    colors: ColorScheme
) = Column(modifier = Modifier.fillMaxWidth()) {
    // The chip row is left out entirely when nothing is picked, so the bar then takes only the
    // height of the input row.
    if (picked.isNotEmpty()) {
        // The row scrolls sideways, so chips past the screen width stay reachable instead of being
        // cut off.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Each map entry pairs a Uri with its shown name, and map keys are unique, so each Uri
            // gets one chip; tapping anywhere on the chip calls onRemove with that Uri.
            picked.forEach { (u, n) ->
                val onRemove = remember(onRemove, u) { { onRemove(u) } }
                AssistChip(
                    onClick = onRemove,
                    label = { Text(n, fontSize = 13.sp) },
                    leadingIcon = { Text("✕", fontSize = 20.sp) }
                )
            }
        }
    }
    // Bottom alignment keeps the attach and send buttons level with the last line while the text
    // field grows up to four lines.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Attaching needs both an unlocked chat and canAttach; for example, locked false with
        // canAttach false still disables the button.
        val attachEnabled = !locked && canAttach
        // Keyed on haptic and onPickFile, the click lambda is kept across recompositions and
        // rebuilt only when one of them changes.
        val onAttachClick = remember(haptic, onPickFile) {
            {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onPickFile()
            }
        }
        IconButton(
            onClick = onAttachClick,
            modifier = Modifier.size(44.dp),
            enabled = attachEnabled
        ) { Icon(Icons.Default.Add, contentDescription = null, tint = colors.primary) }
        // weight(1f) gives the field all the width left after the 44 dp attach button, the spacer
        // and the send button.
        OutlinedTextField(
            value = draft,
            onValueChange = onDraft,
            modifier = Modifier.weight(1f),
            enabled = !locked,
            placeholder = { Text("Message") },
            maxLines = 4,
            shape = RoundedCornerShape(20.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Sending needs text or at least one file, and no lock. A draft of two spaces with one
        // picked file can send, while a draft of "hi" cannot once locked is true.
        val canSend = (!draft.isBlank() || !picked.isEmpty()) && !locked
        // Remembered the same way as the attach click, keyed on haptic and onSend.
        val onSendClick = remember(haptic, onSend) {
            {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                onSend()
            }
        }
        Button(
            onClick = onSendClick,
            modifier = Modifier.height(44.dp),
            enabled = canSend,
            shape = RoundedCornerShape(22.dp),
            contentPadding = PaddingValues(horizontal = 14.dp)
        ) {
            // While locked, the button is already disabled by canSend; the lock icon only shows
            // why.
            Icon(if (locked) Icons.Default.Lock else Icons.Default.Send, contentDescription = null)
        }
    }
}

// Text, attachment links and time stamp inside a chat message bubble.
@Composable
internal fun MessageBubbleContent(
    message: SupportMessage,
    mine: Boolean,
    colors: ColorScheme,
    pending: Boolean,
    scope: CoroutineScope,
    client: SupportClient,
    token: String,
    context: Context,
    downloadingId: MutableState<String?>,
    error: MutableState<ImageBitmap?>
) = Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
    // Own messages use the primary-container text colour and others the surface-variant one; the
    // same choice sets the time stamp colour below.
    Text(
        message.text,
        color = if (mine) colors.onPrimaryContainer else colors.onSurfaceVariant,
        fontSize = 14.sp
    )
    // Each attachment gets its own spaced, clickable row; a message without attachments shows just
    // its text and time.
    message.attachments.forEach { attachment ->
        Spacer(modifier = Modifier.height(4.dp))
        // The click lambda is rebuilt when pending, scope, client, token, context or the
        // attachment changes, so a replaced token is picked up.
        val onClick = remember(pending, scope, client, token, context, attachment) {
            { openAttachment(attachment, pending, scope, downloadingId, context, client, token, error) }
        }
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .clickable(onClick = onClick)
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A spinner replaces the icon while this attachment is being fetched.
            if (downloadingId.value == attachment.id) {
                // downloadingId holds one id at a time, so among the rows sharing it only the
                // matching one spins.
                CircularProgressIndicator(modifier = Modifier.size(12.dp), strokeWidth = 1.5.dp)
            } else {
                Icon(
                    Icons.Default.Info,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = colors.primary
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                attachment.name,
                color = colors.primary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
    // Multiplying by 1000 turns the stored seconds into the milliseconds Date expects (90 becomes
    // 90000). The result is shown in the default locale's short time style.
    Spacer(modifier = Modifier.height(4.dp))
    // The time stamp is stored in seconds.
    val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(1000 * message.createdAt))
    // Pending messages pass the formatted time into the pending_prefix string resource; sent ones
    // show the bare time.
    val stamp = if (pending) stringResource(R.string.pending_prefix, time) else time
    // The stamp is aligned to the bubble's end, with its text colour faded to 70 percent alpha for
    // own messages and 80 percent for others.
    Text(
        stamp,
        modifier = Modifier.align(Alignment.End),
        color = if (mine) colors.onPrimaryContainer.copy(alpha = 0.7f) else colors.onSurfaceVariant.copy(alpha = 0.8f),
        fontSize = 10.sp
    )
}

/**
 * The pan rule of the zoomable attachment preview (ColorTransitionAction): at the base scale the
 * image is recentred, otherwise the pan is subtracted. Offsets are boxed, as Java holds them.
 */
fun panOffset(current: Any?, pan: Any?, scale: Float): Any =
    if (scale == 1.0f) Offset.Zero else (current as Offset) - (pan as Offset)

/** The muted content colour (onSurfaceVariant) as a packed Long, for the Java label lambdas. */
fun mutedColor(colors: ColorScheme): Long = colors.onSurfaceVariant.value.toLong()

// The message text and the attachment click (InitStateLambda: download, then open it) under the
// names the bubble uses.
private val SupportMessage.text: String get() = body

/**
 * Forwards every argument unchanged to InitStateLambda and invokes it at once, so the bubble's
 * click only has to capture its inputs.
 */
private fun openAttachment(
    attachment: z9.SupportAttachment, pending: Boolean, scope: CoroutineScope, downloadingId: MutableState<String?>,
    context: Context, client: SupportClient, token: String, error: MutableState<ImageBitmap?>
) {
    InitStateLambda(attachment, pending, scope, downloadingId, context, client, token, error).invoke()
}
