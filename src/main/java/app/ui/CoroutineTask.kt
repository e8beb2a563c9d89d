package app.ui

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import android.database.ContentObserver
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import z9.BootstrapResult
import z9.Ticket
import app.support.BannedException
import app.support.SupportClient
import com.gravitek.untime.R
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * One suspend function that runs one of four jobs, chosen by stateIndex. Each constructor puts its
 * arguments in fixed slots that the matching method casts back, so slot order and types must stay
 * in step.
 */
class CoroutineTask private constructor(
    private val stateIndex: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val fourthArg: Any?,
    private val fifthArg: Any?,
    private val sixthArg: Any?,
    private val seventhArg: Any?,
) : suspend (Any?) -> Any? {

    constructor(
        resolver: ContentResolver,
        uri: Uri,
        observer: ContentObserver,
        channel: Channel<Unit>,
        context: Context,
    ) : this(3, null, null, resolver, uri, observer, context, channel)

    constructor(
        context: Context,
        ticketState: MutableState<Ticket?>,
        bannedState: MutableState<BootstrapResult?>,
        client: SupportClient,
        errorState: MutableState<String?>,
    ) : this(0, null, null, ticketState, bannedState, errorState, context, client)

    constructor(cache: DetailScreenState, key: String, url: String) :
        this(1, null, null, null, null, cache, key, url)

    constructor(priority: MutatePriority, mutex: MutatorMutex, block: suspend () -> Any?) :
        this(2, null, null, null, null, priority, mutex, block)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? =
        when (stateIndex) {
            0 -> pollTicket()
            1 -> cacheImage()
            2 -> mutate(receiver as CoroutineScope)
            else -> observeSetting(receiver as FlowCollector<Float>)
        }

    // Refreshes the ticket every 30 seconds until it is closed or the user is banned.
    private suspend fun pollTicket() {
        @Suppress("UNCHECKED_CAST")
        val ticketState  = thirdArg  as MutableState<Ticket?>
        @Suppress("UNCHECKED_CAST")
        val bannedState  = fourthArg as MutableState<BootstrapResult?>
        @Suppress("UNCHECKED_CAST")
        val errorState   = fifthArg  as MutableState<String?>
        val ctx          = sixthArg  as Context
        val client       = seventhArg as SupportClient

        // With no ticket there is nothing to poll.
        val ticket = ticketState.value ?: return
        val ticketId = ticket.id

        while (ticketState.value?.status != "closed"
            && bannedState.value?.banned != true) {
            // The wait comes first, so the first refresh happens 30 seconds after start. Both loop
            // conditions are checked again after each attempt.
            delay(30_000L)
            try {
                val updated = withContext(Dispatchers.IO) { client.getTicket(ticketId) }
                ticketState.value = updated
                // A successful refresh resets the unread count to zero.
                ctx.getSharedPreferences("UnTime", 0).edit()
                    .putInt("support_unread_count", 0).apply()
                errorState.value = null
            } catch (e: BannedException) {
                // Setting banned ends the loop at the next condition check.
                bannedState.value = BootstrapResult(true, e.banReason, e.banUntil, null)
            } catch (e: Exception) {
                errorState.value = e.localizedMessage ?: ctx.getString(R.string.ticket_update_error)
            }
        }
    }

    private suspend fun cacheImage() {
        val cache = fifthArg  as DetailScreenState
        val key   = sixthArg  as String
        val url   = seventhArg as String

        try {
            // The download runs while a permit is held, so at most six loads into one cache run at
            // a time.
            cache.limiter.withPermit {
                val image = withContext(Dispatchers.IO) { loadImageBitmap(url) }
                cache.entries[key] = image
                cache.pending.addLast(key)
                // Keep at most 120 entries, evicting the oldest first.
                while (cache.pending.size > 120) {
                    cache.entries.remove(cache.pending.removeFirst())
                }
                cache.selectedNode.value = null
            }
        } catch (e: CancellationException) {
            // Rethrow cancellation so it is not recorded as a load error.
            throw e
        } catch (e: Exception) {
            cache.selectedNode.value = e.javaClass.simpleName + ": " + e.message
        } finally {
            // Always drop the key from loading, even on failure or cancellation, so the same key
            // can be requested again.
            cache.expanded.remove(key)
        }
    }

    private suspend fun mutate(scope: CoroutineScope): Any? {
        val priority = fifthArg as MutatePriority
        val mutex    = sixthArg as MutatorMutex
        @Suppress("UNCHECKED_CAST")
        val block    = seventhArg as suspend () -> Any?

        // MutatorMutex cancels a running mutation of lower or equal priority and runs block under
        // its lock.
        return mutex.mutate(priority) { block() }
    }

    private suspend fun observeSetting(collector: FlowCollector<Float>) {
        val resolver = thirdArg  as ContentResolver
        val uri      = fourthArg as Uri
        val observer = fifthArg  as ContentObserver
        val ctx      = sixthArg  as Context
        @Suppress("UNCHECKED_CAST")
        val channel  = seventhArg as Channel<Unit>

        // Register before reading, so no change between registration and the first read is missed.
        resolver.registerContentObserver(uri, false, observer)
        try {
            // Each change notification re-reads the current animation scale.
            for (change in channel) {
                // 1.0f is used when the setting is absent.
                val scale = Settings.Global.getFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
                collector.emit(scale)
            }
        } finally {
            // Unregister on every exit, including cancellation of the collector. The loop itself
            // ends only when the channel is closed.
            resolver.unregisterContentObserver(observer)
        }
    }
}
