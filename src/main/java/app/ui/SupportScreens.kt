/*
 * Builds the in-app support sheet in Compose, which either shows a ban notice, a chat for the
 * current ticket, or a form for opening a new one. supportContent holds all the state: the form
 * fields, the chat input, the attachments shared by both views, the queued items, and the loading,
 * sending and error flags. It passes plain values and callbacks down to stateless pieces such as
 * the header, error banner, form, chat, message bubbles and input bar. Network calls go through
 * SupportClient in coroutines. When a send or create call throws, the text is stored in
 * OfflineQueue, and the pending lists are read back so the UI can show them as queued.
 * supportScreen wraps everything in DismissibleSheet and gets back a lock flag, which is raised
 * while a send is running or the user is banned.
 */
@file:JvmName("SupportScreens")

package app.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.gravitek.untime.R
import app.helpers.AppHelpers.AnimatedFullScreen as DismissibleSheet
import app.support.OfflineQueue
import app.support.SupportClient
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.sytetor.untime.sync.scheduleMessageSync
import java.util.UUID
import z9.BootstrapResult
import z9.QueuedMessage
import z9.QueuedTicket
import z9.SupportMessage
import z9.Ticket
import app.compose.call

/**
 * Each entry is a category key paired with its label resource. The list order sets the chip order
 * in newTicketForm. The key string is what gets passed to createTicket, and supportContent starts
 * with "bug", the first key.
 */
@JvmField
val supportCategories = listOf(
    "bug" to R.string.support_category_bug,
    "question" to R.string.support_category_question,
    "other" to R.string.support_category_other,
)

/**
 * These keys are never offered as form chips. They are only used by ticketChat to label tickets
 * whose category is not in supportCategories.
 */
val paymentCategories = mapOf(
    "payment" to R.string.support_category_payment,
    "account" to R.string.support_category_account,
)

/**
 * Full-screen ban notice that replaces the whole support UI when the bootstrap result reports a
 * ban. The reason and end time are each optional, and the only action is the exit button.
 */
@Composable
fun bannedScreen(reason: String?, until: Long?, onExit: () -> Unit) {
    // Back presses are swallowed; the only way out is the exit button.
    BackHandler {}
    val context = LocalContext.current
    val palette = MaterialTheme.colorScheme
    val haptic = LocalHapticFeedback.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.access_restricted),
            color = palette.onBackground,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.support_try_later),
            color = palette.onSurfaceVariant,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        // Null, empty and whitespace-only reasons all hide the reason card, so no empty red box is
        // drawn.
        if (!reason.isNullOrBlank()) {
            Spacer(Modifier.height(20.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = palette.errorContainer,
            ) {
                Text(reason, modifier = Modifier.padding(14.dp), color = palette.onErrorContainer)
            }
        }
        // The timestamp is treated as seconds and multiplied by 1000 for Date, so 5 becomes 5000
        // ms. Null, zero and negative values hide the line.
        if (until != null && until > 0) {
            Spacer(Modifier.height(12.dp))
            // Uses the device's default locale and time zone for both the date and the time parts.
            val formatted = DateFormat
                .getDateTimeInstance()
                .format(Date(until * 1000))
            Text(
                stringResource(R.string.until_prefix, formatted),
                color = palette.onSurfaceVariant,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(32.dp))
        // In supportContent, onExit finishes the host Activity and then calls onClose, so this
        // button leaves the screen entirely.
        Button(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onExit()
            },
            modifier = Modifier.height(48.dp).widthIn(min = 200.dp),
            shape = RoundedCornerShape(14.dp),
        ) { Text(stringResource(R.string.close_app)) }
    }
}

// ─── Composer ───────────────────────────────────────────────────────────────

@Composable
fun chatInputBar(
    input: String,
    onInputChange: (String) -> Unit,
    attachments: Map<Uri, String>,
    onRemoveAttachment: (Uri) -> Unit,
    onPickAttachment: () -> Unit,
    onSend: () -> Unit,
    sending: Boolean,
    enabled: Boolean,
) {
    // Stateless composer for an open ticket. The parent owns the text and the attachments, and all
    // changes come back through the callbacks.
    val palette = MaterialTheme.colorScheme
    val haptic = LocalHapticFeedback.current
    Surface(color = palette.surface, tonalElevation = 2.dp) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
        ) {
            // Each attachment gets its own row with the display name cut to one line, and a ✕
            // button that removes that URI.
            if (attachments.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Column {
                    attachments.forEach { (uri, name) ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                name,
                                modifier = Modifier.weight(1f),
                                color = palette.onSurface,
                                fontSize = 13.sp,
                                maxLines = 1,
                            )
                            TextButton(onClick = { onRemoveAttachment(uri) }) { Text("✕") }
                        }
                    }
                }
                Spacer(Modifier.height(6.dp))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The text field is only locked while sending, so the user can still type while
                // the attach button is disabled by the limit.
                OutlinedTextField(
                    value = input,
                    onValueChange = onInputChange,
                    modifier = Modifier.weight(1f),
                    enabled = !sending,
                )
                // `enabled` only gates this attach button. ticketChat passes attachments.size < 5,
                // so for example 4 attachments still allow picking and 5 do not.
                TextButton(onClick = onPickAttachment, enabled = enabled && !sending) { Text("+") }
                // Send needs either non-blank text or at least one attachment, so an image can go
                // out without any text. It is also blocked while a send is in flight, to avoid
                // double submits.
                Button(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onSend()
                    },
                    enabled = (input.isNotBlank() || attachments.isNotEmpty()) && !sending,
                ) {
                    ButtonLabelLambda(0, sending)(this)
                }
            }
        }
    }
}

// ─── Error banner ───────────────────────────────────────────────────────────

@Composable
fun errorBanner(message: String?) {
    // A null message draws nothing at all, so callers can pass the error state straight in.
    if (message == null) return
    val palette = MaterialTheme.colorScheme
    // The first padding acts as an outer margin. The clip and background come next, and the second
    // padding insets the text inside the tinted box.
    Text(
        message,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(palette.errorContainer)
            .padding(12.dp),
        color = palette.onErrorContainer,
        fontSize = 13.sp,
    )
}

// ─── Message bubble ─────────────────────────────────────────────────────────

@Composable
fun messageBubble(message: SupportMessage, ticketId: String?, pending: Boolean = false) {
    // Draws one chat message as a bubble, with an optional inline image. Tapping the image opens a
    // full-screen preview dialog.
    val palette = MaterialTheme.colorScheme
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val client = remember(ctx) { SupportClient(ctx.applicationContext) }
    // The inline image is only drawn when this holds a bitmap.
    var attachmentImage by remember { mutableStateOf<ImageBitmap?>(null) }
    // A non-null value opens the preview dialog. Setting it back to null, either through dismiss
    // or by tapping the image, closes the dialog.
    val previewState = remember { mutableStateOf<ImageBitmap?>(null) }
    var previewImage by previewState

    // The platform default width is turned off so the preview can span the whole screen width
    // instead of the standard dialog width.
    previewImage?.let { image ->
        Dialog(
            onDismissRequest = { previewImage = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            val scale = remember { mutableStateOf(1f) }
            val offset = remember { mutableStateOf(Offset.Zero) }
            Image(
                bitmap = image,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().pointerInput(Unit, PointerInputLambda(0, scale, offset))
                    .graphicsLayer(scaleX = scale.value, scaleY = scale.value, translationX = -offset.value.x, translationY = -offset.value.y)
                    .clickable { previewImage = null },
            )
        }
    }

    // Only the exact author type "user" counts as the user's own message. Every other value is
    // drawn left-aligned in the neutral colour.
    val fromUser = message.authorType == "user"
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (fromUser) Arrangement.End else Arrangement.Start,
    ) {
        // Bubbles are capped at 320 dp wide so long text wraps instead of filling the whole row.
        Surface(
            modifier = Modifier.widthIn(max = 320.dp),
            shape = RoundedCornerShape(14.dp),
            color = if (fromUser) palette.primaryContainer else palette.surfaceVariant,
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                MessageBubbleContent(message, fromUser, palette, pending, scope, client, ticketId ?: "", ctx, remember { mutableStateOf<String?>(null) }, previewState)
                attachmentImage?.let { image ->
                    Spacer(Modifier.height(6.dp))
                    Image(
                        bitmap = image,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 200.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { previewImage = image },
                    )
                }
                // ticketChat sets this for messages that are still in the offline queue, so they
                // show a "pending" note under their text.
                if (pending) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        stringResource(R.string.support_pending_send),
                        color = palette.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}

// ─── New ticket form ────────────────────────────────────────────────────────

@Composable
fun newTicketForm(
    category: String,
    onCategoryChange: (String) -> Unit,
    subject: String,
    onSubjectChange: (String) -> Unit,
    includeDeviceInfo: Boolean,
    onIncludeDeviceInfoChange: (Boolean) -> Unit,
    message: String,
    onMessageChange: (String) -> Unit,
    attachments: Map<Uri, String>,
    onRemoveAttachment: (Uri) -> Unit,
    onPickAttachment: () -> Unit,
    onSubmit: () -> Unit,
    submitting: Boolean,
    queued: List<QueuedTicket>,
) {
    // Stateless form for a new ticket. Every field value and the attachments come from
    // supportContent, and every edit goes back through a callback.
    val palette = MaterialTheme.colorScheme
    val haptic = LocalHapticFeedback.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp)
            .padding(top = 4.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Tickets still waiting in the offline queue are listed first, each trimmed to its first
        // 80 characters.
        queued.forEach { q ->
            Text(
                stringResource(R.string.queued_message, q.body.take(80)),
                color = palette.onSurfaceVariant,
                fontSize = 13.sp,
            )
        }

        sectionLabel(stringResource(R.string.category))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chip whose key equals `category` is selected. Tapping a chip only reports the
            // key, and the parent stores it.
            supportCategories.forEach { categoryValue ->
                val categoryKey = categoryValue.first
                val categoryRes = categoryValue.second
                FilterChip(
                    selected = category == categoryKey,
                    onClick = { onCategoryChange(categoryKey) },
                    label = { Text(stringResource(categoryRes)) },
                )
            }
        }

        OutlinedTextField(
            value = subject,
            onValueChange = onSubjectChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.support_subject_label)) },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )

        // The device details are always previewed here. The switch only decides whether
        // supportContent attaches them when the ticket is submitted.
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = palette.surfaceVariant),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The values are joined in the map's insertion order, giving model, OS version,
                // app version and locale separated by " · ".
                Text(
                    deviceInfo(LocalContext.current).values.joinToString(" · "),
                    modifier = Modifier.weight(1f),
                    color = palette.onSurfaceVariant,
                    fontSize = 12.sp,
                )
                Switch(checked = includeDeviceInfo, onCheckedChange = onIncludeDeviceInfoChange)
            }
        }

        sectionLabel(stringResource(R.string.message))
        OutlinedTextField(
            value = message,
            onValueChange = onMessageChange,
            modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp),
            placeholder = {
                Text(stringResource(R.string.support_message_label), color = palette.onSurfaceVariant)
            },
            maxLines = 10,
            minLines = 4,
            shape = RoundedCornerShape(14.dp),
        )

        // Attachments show as a horizontally scrolling row of chips. Tapping a chip removes that
        // attachment.
        if (attachments.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                attachments.forEach { (uri, name) ->
                    AssistChip(
                        onClick = { onRemoveAttachment(uri) },
                        label = { Text(name) },
                        leadingIcon = {
                            Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(16.dp))
                        },
                    )
                }
            }
        }

        // Disabled while submitting so no attachment is added after the upload has started.
        OutlinedButton(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onPickAttachment()
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !submitting,
            shape = RoundedCornerShape(14.dp),
        ) {
            Icon(Icons.Filled.Add, contentDescription = null)
        }

        // The subject is not required. A non-blank message or at least one attachment is enough,
        // the same rule the chat composer uses.
        Button(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onSubmit()
            },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = (message.isNotBlank() || attachments.isNotEmpty()) && !submitting,
            shape = RoundedCornerShape(14.dp),
        ) {
            // While submitting, the label is replaced by a small spinner, and the button stays
            // disabled at the same time.
            if (submitting) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                ButtonLabelLambda(1, submitting)(this)
            }
        }
    }
}

@Composable
fun sectionLabel(text: String) {
    val palette = MaterialTheme.colorScheme
    Text(
        text,
        modifier = Modifier.padding(start = 2.dp),
        color = palette.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
fun statusPill(status: String) {
    val palette = MaterialTheme.colorScheme
    val (bg, fg) = when (status) {
        "open" -> palette.primary.copy(alpha = 0.12f) to palette.primary
        "answered" -> palette.tertiary.copy(alpha = 0.16f) to palette.tertiary
        else -> palette.surfaceVariant to palette.onSurfaceVariant
    }
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = bg,
    ) {
        // The raw status string is shown as is, without any resource lookup.
        Text(
            status,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = fg,
            fontSize = 12.sp,
        )
    }
}

@Composable
fun supportHeader(
    title: String,
    refreshing: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
) {
    val palette = MaterialTheme.colorScheme
    val haptic = LocalHapticFeedback.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 10.dp, end = 12.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onBack()
        }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = palette.onBackground)
        }
        Column(modifier = Modifier.weight(1f).padding(start = 2.dp)) {
            Text(
                stringResource(R.string.support),
                color = palette.onBackground,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                title,
                color = palette.onSurfaceVariant,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The transition always runs, making one full turn every 850 ms. Its angle is only applied
        // to the icon while refreshing, so the icon stays still otherwise.
        val spinAngle by rememberInfiniteTransition(label = "refreshSpin").animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(tween(850, easing = LinearEasing), RepeatMode.Restart),
            label = "spinAngle",
        )
        // Disabling the button during a refresh keeps a second reload from starting while one is
        // already loading.
        IconButton(
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onRefresh()
            },
            modifier = Modifier.size(38.dp),
            enabled = !refreshing,
        ) {
            Icon(
                Icons.Filled.Refresh,
                contentDescription = null,
                modifier = Modifier.rotate(if (refreshing) spinAngle else 0f),
                tint = palette.onSurfaceVariant,
            )
        }
    }
}

// ─── Support content root ───────────────────────────────────────────────────

@Composable
fun supportContent(onClose: () -> Unit, onLockChange: (Boolean) -> Unit) {
    val ctx = LocalContext.current
    // If the context is not an Activity, only onClose runs.
    val onExit: () -> Unit = {
        (ctx as? Activity)?.finish()
        onClose()
    }
    // Both helpers get the application context and are rebuilt only if the composition's context
    // changes.
    val client = remember(ctx) { SupportClient(ctx.applicationContext) }
    val queue = remember(ctx) { OfflineQueue(ctx.applicationContext) }
    val scope = rememberCoroutineScope()

    val bootstrapState = remember { mutableStateOf<BootstrapResult?>(null) }
    val bootstrap by bootstrapState
    // A non-null ticket shows the chat, and null shows the new-ticket form. Changing its id
    // triggers the detail fetch below.
    val selectedTicketState = remember { mutableStateOf<Ticket?>(null) }
    var selectedTicket by selectedTicketState

    // New ticket form fields
    var newCategory by remember { mutableStateOf("bug") }
    var newSubject by remember { mutableStateOf("") }
    var includeDeviceInfo by remember { mutableStateOf(false) }
    var newMessage by remember { mutableStateOf("") }

    // Chat state
    var chatInput by remember { mutableStateOf("") }
    val loadingState = remember { mutableStateOf(true) }
    val loading by loadingState
    var sending by remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val queuedTicketsState = remember { mutableStateOf(emptyList<QueuedTicket>()) }
    var queuedTickets by queuedTicketsState
    val chatQueuedState = remember { mutableStateOf(emptyList<QueuedMessage>()) }
    var chatQueued by chatQueuedState

    // Attachments shared by the new ticket form and the chat composer
    var attachmentUris by remember { mutableStateOf(emptyList<Uri>()) }
    var attachments by remember { mutableStateOf(emptyMap<Uri, String>()) }

    // Multi-select picker. A URI already in the map is skipped. Because the map is updated inside
    // the loop, a URI picked twice in the same batch is also added only once.
    // Picks past the fifth attachment are dropped.
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris: List<Uri> ->
        uris.forEach { uri ->
            if (uri !in attachments && attachments.size < 5) {
                // The display name falls back in order: the last path segment first, then the MIME
                // type, then the whole URI string.
                val name = uri.lastPathSegment ?: ctx.contentResolver.getType(uri) ?: uri.toString()
                attachmentUris = attachmentUris + uri
                attachments = attachments + (uri to name)
            }
        }
    }

    // Runs the four loads in sequence. The first exception stops the rest and shows its message,
    // so the earlier results stay while the later ones keep their old values. `loading` is always
    // cleared in finally.
    suspend fun reload() {
        supportLoad(queue, ctx, loadingState, errorState, client, bootstrapState, queuedTicketsState, chatQueuedState, selectedTicketState)
    }

    // Runs once on first composition, and again only if the client instance is replaced.
    LaunchedEffect(client) { reload() }

    // Runs whenever the selected ticket's id changes, including when reload picks a different
    // active ticket. It swaps in the full ticket. If the fetched ticket has the same id, the key
    // does not change, so the effect does not loop.
    LaunchedEffect(selectedTicket?.id) {
        val id = selectedTicket?.id ?: return@LaunchedEffect
        try {
            selectedTicket = withContext(Dispatchers.IO) { client.getTicket(id) }
        } catch (e: Exception) {
            error = e.message
        }
        // Then the open ticket is refreshed every 30 seconds (CoroutineTask kind 0).
        CoroutineTask(ctx, selectedTicketState, bootstrapState, client, errorState).invoke(this)
    }

    // Each refreshed ticket re-reads the queue, so messages the sync worker has sent stop showing
    // as pending.
    LaunchedEffect(selectedTicket) { chatQueued = queue.getPendingMessages() }

    // Coming back to the app reloads (the first start is the load above, still running then).
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START && !loading) scope.launch { reload() }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // A missing bootstrap, before the first load or after a failed one, counts as not banned.
    val banned = bootstrap?.banned == true
    // The host must not be dismissed while a send is running or the user is banned.
    val lockDismiss = sending || banned
    // Keyed on the boolean, so the host is told once at start and again on every change. This
    // effect sits before the ban check's early return, so the lock is still reported while the ban
    // screen is showing.
    LaunchedEffect(lockDismiss) { onLockChange(lockDismiss) }

    // The early return skips the header, the banner and both content views, so the ban screen is
    // the only thing drawn.
    if (banned) {
        bannedScreen(reason = bootstrap?.banReason, until = bootstrap?.banUntil, onExit = onExit)
        return
    }

    val palette = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // Loading takes priority over the ticket title. The delegated state property cannot be
        // smart-cast, which is why the `!!` is used.
        val title = when {
            loading -> ctx.getString(R.string.loading)
            selectedTicket != null -> ctx.getString(R.string.ticket_title, selectedTicket!!.id)
            else -> "UnTime TSU"
        }
        supportHeader(
            title = title,
            refreshing = loading,
            onBack = onClose,
            onRefresh = { scope.launch { reload() } },
        )

        error?.let { msg -> errorBanner(msg) }

        // The state is copied into a local so the chat branch works with one stable, non-null
        // ticket.
        val ticket = selectedTicket
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when {
                // While loading, only a spinner is shown, even if an earlier ticket is still held
                // in state.
                loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                ticket != null -> {
                    ticketChat(
                        ticket = ticket,
                        queued = chatQueued,
                        input = chatInput,
                        onInputChange = {
                            chatInput = it
                            error = null
                        },
                        attachments = attachments,
                        onRemoveAttachment = { uri ->
                            attachmentUris = attachmentUris - uri
                            attachments = attachments - uri
                        },
                        onPickAttachment = { picker.launch("*/*") },
                        onSend = {
                            val text = chatInput.trim()
                            val files = attachmentUris
                            scope.launch {
                                // The text and file list were copied before launch, so edits made
                                // during the call do not change what is sent. The returned ticket
                                // replaces the shown one, and the input and attachments are
                                // cleared only on success.
                                sending = true
                                error = null
                                try {
                                    selectedTicket = withContext(Dispatchers.IO) { client.sendMessage(ticket.id, text, files) }
                                    chatInput = ""
                                    attachmentUris = emptyList()
                                    attachments = emptyMap()
                                } catch (e: Exception) {
                                    // On failure, only the ticket id and the text go to the queue.
                                    // The input and attachments stay in place, and the pending
                                    // list is re-read so the message shows up as queued right
                                    // away.
                                    queue.enqueueMessage(ticket.id, text)
                                    scheduleMessageSync(ctx)
                                    chatQueued = queue.getPendingMessages()
                                    error = e.message
                                } finally {
                                    sending = false
                                }
                            }
                        },
                        onNewTicket = {
                            selectedTicket = null
                            newMessage = ""
                            error = null
                        },
                        sending = sending,
                    )
                }
                else -> {
                    newTicketForm(
                        category = newCategory,
                        onCategoryChange = { newCategory = it },
                        subject = newSubject,
                        onSubjectChange = { newSubject = it },
                        includeDeviceInfo = includeDeviceInfo,
                        onIncludeDeviceInfoChange = { includeDeviceInfo = it },
                        message = newMessage,
                        onMessageChange = {
                            newMessage = it
                            error = null
                        },
                        attachments = attachments,
                        onRemoveAttachment = { uri ->
                            attachmentUris = attachmentUris - uri
                            attachments = attachments - uri
                        },
                        onPickAttachment = { picker.launch("*/*") },
                        onSubmit = {
                            scope.launch {
                                // The form values are read when the coroutine starts. Device info
                                // is gathered only if the switch is on, and otherwise an empty map
                                // is sent.
                                sending = true
                                error = null
                                val info = if (includeDeviceInfo) deviceInfo(ctx) else emptyMap()
                                val body = newMessage.trim()
                                try {
                                    // On success the new ticket becomes selected, which switches
                                    // the view to its chat. The form is then reset, including the
                                    // device-info switch and the shared attachments.
                                    selectedTicket = withContext(Dispatchers.IO) { client.createTicket(
                                        newCategory,
                                        newSubject,
                                        body,
                                        attachmentUris,
                                        info,
                                    ) }
                                    newSubject = ""
                                    newMessage = ""
                                    includeDeviceInfo = false
                                    attachmentUris = emptyList()
                                    attachments = emptyMap()
                                } catch (e: Exception) {
                                    // On failure, the category, subject, body and device info are
                                    // queued and the form keeps its contents. The refreshed queued
                                    // list then appears at the top of the form.
                                    queue.enqueueTicket(QueuedTicket(UUID.randomUUID().toString(), newCategory, newSubject, body, info.isNotEmpty(), info.ifEmpty { null }, System.currentTimeMillis() / 1000))
                                    scheduleMessageSync(ctx)
                                    queuedTickets = queue.getPendingTickets()
                                    error = e.message
                                } finally {
                                    sending = false
                                }
                            }
                        },
                        submitting = sending,
                        queued = queuedTickets,
                    )
                }
            }
        }
    }
}

@Composable
fun supportScreen(onClose: () -> Unit) {
    var lockDismiss by remember { mutableStateOf(false) }
    DismissibleSheet(onClose, !lockDismiss) { dismiss ->
        supportContent(dismiss) { lockDismiss = it }
    }
}

// ─── Ticket chat view ───────────────────────────────────────────────────────

@Composable
fun ticketChat(
    ticket: Ticket,
    queued: List<QueuedMessage>,
    input: String,
    onInputChange: (String) -> Unit,
    attachments: Map<Uri, String>,
    onRemoveAttachment: (Uri) -> Unit,
    onPickAttachment: () -> Unit,
    onSend: () -> Unit,
    onNewTicket: () -> Unit,
    sending: Boolean,
) {
    // Shows the ticket header, all server messages followed by the queued ones for this ticket,
    // and then either the composer or a closed hint.
    val palette = MaterialTheme.colorScheme
    val listState = rememberLazyListState()
    // Only queued messages whose ticket id matches this ticket are shown. Queued items for other
    // tickets are left out.
    val pending = queued.filter { it.ticketId == ticket.id }
    val messages = ticket.messages
    val status = ticket.status
    // Server messages come first and pending ones follow in the same list, so the last index is
    // total − 1. For example, 3 messages plus 1 pending gives total 4, and the list scrolls to
    // index 3.
    val total = messages.size + pending.size

    // Keep the newest message in view.
    LaunchedEffect(ticket.id, total) {
        if (total > 0) listState.animateScrollToItem(total - 1)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                val ctx = LocalContext.current
                // The label lookup tries the support list, then the payment map, then the raw key.
                // For example, "account" resolves through paymentCategories, and an unknown "xyz"
                // is shown as "xyz".
                val categoryLabel = supportCategories.firstOrNull { it.first == ticket.category }
                    ?.let { ctx.getString(it.second) }
                    ?: paymentCategories[ticket.category]?.let { ctx.getString(it) }
                    ?: ticket.category
                Text(
                    categoryLabel,
                    color = palette.onSurfaceVariant,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    ticket.id,
                    color = palette.onSurfaceVariant.copy(alpha = 0.7f),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            statusPill(status)
        }

        // A closed ticket offers a button to start a new ticket. In supportContent that clears the
        // selection, which switches to the form.
        if (status == "closed") {
            TextButton(onClick = onNewTicket, modifier = Modifier.padding(horizontal = 12.dp)) {
                Text(stringResource(R.string.support_new_ticket))
            }
        }

        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // This order of the two item blocks is what the scroll index above depends on.
            items(messages) { message -> messageBubble(message, ticket.id) }
            items(pending) { queuedMessage -> messageBubble(SupportMessage(queuedMessage.localId, "user", queuedMessage.body, System.currentTimeMillis() / 1000, null, queuedMessage.clientMessageId, emptyList()), ticket.id, pending = true) }
        }

        // A closed ticket replaces the composer with a hint, so nothing can be sent to it.
        if (status == "closed") {
            Text(
                stringResource(R.string.ticket_closed_hint),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                color = palette.onSurfaceVariant,
                fontSize = 13.sp,
            )
        } else {
            chatInputBar(
                input = input,
                onInputChange = onInputChange,
                attachments = attachments,
                onRemoveAttachment = onRemoveAttachment,
                onPickAttachment = onPickAttachment,
                onSend = onSend,
                sending = sending,
                enabled = attachments.size < 5,
            )
        }
    }
}

/**
 * Gathers the details shown in the form preview and sent with a ticket when the switch is on. Map
 * order is model, OS version, app version, locale.
 */
fun deviceInfo(ctx: Context): Map<String, String> {
    // If the version lookup throws or returns null, the app version falls back to an empty string,
    // so building the map never fails.
    val pkg = runCatching {
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
    }.getOrNull() ?: ""
    // trim only strips the outer spaces, so a blank manufacturer or model does not leave a leading
    // or trailing space.
    val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
    return mapOf(
        "device_model" to deviceModel,
        "os_version" to Build.VERSION.RELEASE,
        "app_version" to pkg,
        "locale" to Locale.getDefault().toLanguageTag(),
    )
}

// The composer-first forms the Java restart lambda ContentFunctionWrapper calls.
fun errorBanner(composer: androidx.compose.runtime.Composer, changed: Int, message: String?) = composer.call { errorBanner(message) }

fun statusPill(composer: androidx.compose.runtime.Composer, changed: Int, status: String) = composer.call { statusPill(status) }

fun sectionLabel(composer: androidx.compose.runtime.Composer, changed: Int, text: String) = composer.call { sectionLabel(text) }
