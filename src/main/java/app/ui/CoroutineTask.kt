/*
 * Runs one of six suspend bodies behind a single function object: polling a support ticket,
 * loading a bitmap into a bounded image cache, running a block under a priority mutex, emitting
 * the animator duration scale on each change, and two image-engine steps, decode and
 * execute-then-cache. Each public constructor packs its arguments into fixed untyped slots and
 * sets a kind index, and invoke picks the body by that index, which casts the slots back. The
 * library members the bodies need but cannot see are reached by class and member name through
 * PrivateAccess, wrapped in the extension properties and small classes at the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.ui

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import android.database.ContentObserver as ScaleObserver
import androidx.compose.foundation.MutatePriority as MutationPriority
import androidx.compose.foundation.MutatorMutex as PriorityMutex
import app.internal.PrivateAccess
import app.ui.DetailScreenState as ImageCache
import coil.ComponentRegistry as ComponentSet
import coil.EventListener as LoadListener
import coil.RealImageLoader as ImageLoaderCore
import coil.fetch.FetchResult as LoadSource
import coil.fetch.SourceResult
import coil.intercept.EngineInterceptor as ImageEngine
import coil.intercept.RealInterceptorChain as EngineChain
import coil.memory.MemoryCache
import coil.memory.MemoryCache.Key as CacheKey
import coil.memory.MemoryCacheService
import coil.memory.RealMemoryCache
import coil.request.ImageRequest as LoadRequest
import coil.request.Options as LoadOptions
import coil.request.SuccessResult as LoadSuccess
import coil.util.SystemCallbacks
import coil.decode.DataSource
import android.graphics.drawable.Drawable
import z9.BootstrapResult
import z9.Ticket
import app.support.BannedException
import app.support.SupportClient
import com.gravitek.untime.R
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withContext

/**
 * Slot positions are a contract: each secondary constructor writes its arguments to particular
 * slots, and the matching body casts those same slots back, so a reorder on one side alone fails
 * with a ClassCastException at run time. Unfilled slots stay null.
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

    /**
     * Kind 3 puts resolver, uri, observer, context and channel in slots three to seven, so context
     * lands before channel even though the parameters list them the other way round.
     */
    constructor(
        resolver: ContentResolver,
        uri: Uri,
        observer: ScaleObserver,
        channel: Channel<Unit>,
        context: Context,
    ) : this(3, null, null, resolver, uri, observer, context, channel)

    /**
     * Kind 0 stores the three states in slots three to five, then context and client.
     */
    constructor(
        context: Context,
        ticketState: MutableState<Ticket?>,
        bannedState: MutableState<BootstrapResult?>,
        client: SupportClient,
        errorState: MutableState<String?>,
    ) : this(0, null, null, ticketState, bannedState, errorState, context, client)

    constructor(cache: ImageCache, key: String, url: String) :
        this(1, null, null, null, null, cache, key, url)

    /** The decompiled launch form `(..., null)`: the null is the unused completion continuation. */
    constructor(cache: ImageCache, key: String, url: String, completion: kotlin.coroutines.Continuation<*>?) :
        this(cache, key, url)

    /**
     * Kind 2 keeps priority, mutex and block in the last three slots.
     */
    constructor(priority: MutationPriority, mutex: PriorityMutex, block: suspend () -> Any?) :
        this(2, null, null, null, null, priority, mutex, block)

    /**
     * The caller chooses the index and the engine always goes to the first slot; 4 selects
     * loadImage, and any index other than 0 to 4 runs buildResult.
     */
    constructor(
        engine: ImageEngine,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        index: Int,
    ) : this(index, engine, second, third, fourth, fifth, sixth, seventh)

    /**
     * Only kinds 2 and 3 use the receiver, as a CoroutineScope and a FlowCollector respectively;
     * the other kinds ignore it.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? =
        when (stateIndex) {
            0 -> pollTicket()
            1 -> cacheImage()
            2 -> mutate(receiver as CoroutineScope)
            3 -> observeSetting(receiver as FlowCollector<Float>)
            4 -> loadImage()
            else -> buildResult()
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

        // With no ticket the poll ends at once; the id is read once, so every later fetch asks for
        // this ticket even after the state is replaced.
        val ticket = ticketState.value ?: return
        val ticketId = ticket.id

        // The condition is checked before each wait, so the first fetch comes only after 30
        // seconds. A fetch that returns a closed ticket, or a ban, ends the loop at the next
        // check.
        while (ticketState.value?.status != "closed"
            && bannedState.value?.banned != true) {
            delay(30_000L)
            try {
                val updated = withContext(Dispatchers.IO) { client.fetchTicket(ticketId) }
                ticketState.value = updated
                // Mode 0 is a private preferences file. A successful fetch zeroes the stored
                // unread count there and clears any earlier error.
                ctx.getSharedPreferences("UnTime", 0).edit()
                    .putInt("support_unread_count", 0).apply()
                errorState.value = null
            } catch (e: BannedException) {
                bannedState.value = BootstrapResult(true, e.reason, e.details, null)
            } catch (e: Exception) {
                // Any other failure keeps polling and shows the exception's message, falling back
                // to a string resource when the message is null.
                errorState.value = e.localizedMessage ?: ctx.getString(R.string.ticket_update_error)
            }
        }
    }

    private suspend fun cacheImage() {
        val cache = fifthArg  as ImageCache
        val key   = sixthArg  as String
        val url   = seventhArg as String

        try {
            // The download runs while a permit is held, so at most six loads into one cache run at
            // a time.
            cache.limiter.withPermit {
                val image = withContext(Dispatchers.IO) { loadImageBitmap(url) }
                cache.images[key] = image
                // Keys are queued in load order, so with 120 entries a 121st load evicts the key
                // that was loaded first.
                cache.order.addLast(key)
                // Keep at most 120 entries, evicting the oldest first.
                while (cache.order.size > 120) {
                    cache.images.remove(cache.order.removeFirst())
                }
                cache.error.value = null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            cache.error.value = e.javaClass.simpleName + ": " + e.message
        } finally {
            cache.loading.remove(key)
        }
    }

    private suspend fun mutate(scope: CoroutineScope): Any? {
        val priority = fifthArg as MutationPriority
        val mutex    = sixthArg as PriorityMutex
        @Suppress("UNCHECKED_CAST")
        val block    = seventhArg as suspend () -> Any?

        val mutation = Mutation(priority, scope.coroutineContext[Job]!!)
        // Replace the running mutation unless it has a higher priority.
        while (true) {
            val previous = mutex.current.get()
            // Priorities compare in enum order, so an equal priority does not throw and replaces
            // the running mutation.
            if (previous != null && mutation.priority < previous.priority) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // If another mutation took the slot between get and compareAndSet, the loop re-reads
            // it and checks the priority again. Only the winner cancels the mutation it displaced.
            if (mutex.current.compareAndSet(previous, mutation)) {
                previous?.job?.cancel()
                break
            }
        }
        // The lock makes the new block wait until the cancelled block has left it. The finally
        // block clears the slot only while it still holds this mutation, so a newer one is never
        // erased.
        return mutex.lock.withLock {
            try {
                block()
            } finally {
                mutex.current.compareAndSet(mutation, null)
            }
        }
    }

    private suspend fun observeSetting(collector: FlowCollector<Float>) {
        val resolver = thirdArg  as ContentResolver
        val uri      = fourthArg as Uri
        val observer = fifthArg  as ScaleObserver
        val ctx      = sixthArg  as Context
        @Suppress("UNCHECKED_CAST")
        val channel  = seventhArg as Channel<Unit>

        // Only the exact uri is watched, not its descendants. The finally block unregisters the
        // observer when collection ends or is cancelled.
        resolver.registerContentObserver(uri, false, observer)
        try {
            // Each change notification re-reads the current animation scale.
            for (change in channel) {
                // Nothing is emitted until the channel delivers an element, and then each element
                // gives one read. A missing setting reads as 1.0.
                val scale = Settings.Global.getFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
                collector.emit(scale)
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }

    private suspend fun loadImage(): Any? {
        // The ObjectRef slots are read through element at call time, so the body sees the values
        // current when it runs, not those at construction.
        val engine = firstArg as ImageEngine
        @Suppress("UNCHECKED_CAST")
        val components = secondArg as Ref.ObjectRef<ComponentSet>
        @Suppress("UNCHECKED_CAST")
        val source = thirdArg as Ref.ObjectRef<LoadSource>
        val request = fourthArg as LoadRequest
        val data = fifthArg
        @Suppress("UNCHECKED_CAST")
        val options = sixthArg as Ref.ObjectRef<LoadOptions>
        val listener = seventhArg as LoadListener

        return engine.process(components.element, source.element, request, data, options.element, listener)
    }

    private suspend fun buildResult(): Any? {
        val engine   = firstArg as ImageEngine
        val request  = secondArg as LoadRequest
        val data     = thirdArg
        val options  = fourthArg as LoadOptions
        val listener = fifthArg as LoadListener
        val cacheKey = sixthArg as CacheKey?
        val chain    = seventhArg as EngineChain?

        val result = engine.execute(request, data, options, listener)

        val hooks = engine.systemHooks
        // Under the hooks' lock, a loader that is still reachable gets its context recorded and
        // the hooks registered for component callbacks. The null check keeps that to one
        // registration. A loader that is gone shuts the hooks down.
        synchronized(hooks) {
            val loader = hooks.loaderRef.get()
            if (loader != null) {
                if (hooks.context == null) {
                    val loaderContext = loader.context
                    hooks.context = loaderContext
                    loaderContext.registerComponentCallbacks(hooks)
                }
            } else {
                hooks.shutdown()
            }
        }

        // Store the decoded bitmap in the memory cache when the request allows writing to it.
        var cached = false
        val holder = engine.loaderHolder
        // The write happens only when the policy allows it, a RealMemoryCache exists, a key was
        // given and the drawable is a BitmapDrawable. Any other drawable is returned without being
        // cached.
        if (request.memoryPolicy.writeEnabled) {
            val memoryCache = (holder.value as ImageLoaderCore).memoryCache.value
            if (memoryCache != null && cacheKey != null) {
                val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                if (bitmap != null) {
                    val extras = LinkedHashMap<String, Any>()
                    extras["coil#is_sampled"] = result.isSampled
                    val diskCacheKey = result.diskCacheKey
                    if (diskCacheKey != null) {
                        extras["coil#disk_cache_key"] = diskCacheKey
                    }
                    val keyExtras = immutableCopy(cacheKey.extras)
                    // The key is rebuilt from copied extras, so later changes to the caller's
                    // extras map cannot alter the stored key.
                    memoryCache.strongCache.put(CacheKey(cacheKey.key, keyExtras), bitmap, immutableCopy(extras))
                    cached = true
                }
            }
        }

        // The memory cache key is reported only when the bitmap was actually written. The last
        // flag needs a chain whose placeholder was cached.
        return LoadSuccess(
            result.drawable,
            request,
            result.dataSource,
            if (cached) cacheKey else null,
            result.diskCacheKey,
            result.isSampled,
            chain != null && chain.placeholderCached,
        )
    }
}

// The decompiled names of the support client, ban details and image cache members used above.
private fun SupportClient.fetchTicket(id: String): Ticket = getTicket(id)

private val BannedException.reason get() = banReason

private val BannedException.details get() = banUntil

/**
 * These four map the names the image body uses onto the cache's members: images holds bitmaps by
 * key, order the load queue, error the message state and loading the keys being fetched.
 */
private val ImageCache.images get() = entries

private val ImageCache.order get() = pending

private val ImageCache.error get() = selectedNode

private val ImageCache.loading get() = expanded

// Coil 2.7.0 internals under the names kinds 4 and 5 use (EngineInterceptor's private members are
// reached through PrivateAccess).
private const val ENGINE = "coil.intercept.EngineInterceptor"

/**
 * The fetch result must be a SourceResult, or the cast throws before decode is called.
 */
private suspend fun ImageEngine.process(components: ComponentSet, source: LoadSource, request: LoadRequest, data: Any?, options: LoadOptions, listener: LoadListener): Any? =
    PrivateAccess.callSuspend(ENGINE, "decode", this, source as SourceResult, components, request, data, options, listener)

/** EngineInterceptor.ExecuteResult (a private class) read into plain fields. */
private class ExecuteResult(private val result: Any) {
    // Each getter is read once, in the order of the fields below, when the wrapper is built.
    private fun read(getter: String) = PrivateAccess.call("$ENGINE\$ExecuteResult", getter, result)
    val drawable = read("getDrawable") as Drawable
    val isSampled = read("isSampled") as Boolean
    val dataSource = read("getDataSource") as DataSource
    val diskCacheKey = read("getDiskCacheKey") as String?
}

/**
 * The non-null assertion requires the private execute to return a result.
 */
private suspend fun ImageEngine.execute(request: LoadRequest, data: Any?, options: LoadOptions, listener: LoadListener): ExecuteResult =
    ExecuteResult(PrivateAccess.callSuspend(ENGINE, "execute", this, request, data, options, listener)!!)

/**
 * Each access looks the private field up again by name.
 */
private val ImageEngine.systemHooks: SystemCallbacks
    get() = PrivateAccess.get(ENGINE, "systemCallbacks", this) as SystemCallbacks

private val ImageEngine.loaderHolder: MemoryCacheService
    get() = PrivateAccess.get(ENGINE, "memoryCacheService", this) as MemoryCacheService

private val SystemCallbacks.loaderRef get() = imageLoader

private var SystemCallbacks.context: android.content.Context?
    get() = PrivateAccess.get("coil.util.SystemCallbacks", "application", this) as android.content.Context?
    set(value) = PrivateAccess.set("coil.util.SystemCallbacks", "application", this, value)

/**
 * Reads the service's private loader field, which buildResult casts to RealImageLoader.
 */
private val MemoryCacheService.value: Any?
    get() = PrivateAccess.get("coil.memory.MemoryCacheService", "imageLoader", this)

private val LoadRequest.memoryPolicy get() = memoryCachePolicy

/**
 * Gives null for a null cache or any other MemoryCache implementation, which skips the write.
 */
private val MemoryCache?.value: RealMemoryCache? get() = this as? RealMemoryCache

/** RealMemoryCache's strong cache (an internal interface), reached by name. */
private class StrongCache(private val cache: Any) {
    fun put(key: CacheKey, bitmap: android.graphics.Bitmap, extras: Map<String, Any>) {
        PrivateAccess.call("coil.memory.StrongMemoryCache", "set", cache, key, bitmap, extras)
    }
}

/**
 * Each access builds a fresh wrapper, and the field must be non-null.
 */
private val RealMemoryCache.strongCache: StrongCache
    get() = StrongCache(PrivateAccess.get("coil.memory.RealMemoryCache", "strongMemoryCache", this)!!)

/** Coil's toImmutableMap: a read-only copy of [map]. */
private fun <K, V> immutableCopy(map: Map<K, V>): Map<K, V> = java.util.Collections.unmodifiableMap(LinkedHashMap(map))

private val EngineChain.placeholderCached get() = isPlaceholderCached

// MutatorMutex internals for kind 2: its private Mutator class, the currentMutator slot and the lock.
private const val MUTEX = "androidx.compose.foundation.MutatorMutex"
/**
 * The $ separator is the runtime name of the nested Mutator class.
 */
private const val MUTATOR = "$MUTEX\$Mutator"

/** A MutatorMutex.Mutator ([real], the library object) read through its getters. */
private class Mutation(val real: Any) {
    /**
     * Creates a new library Mutator from priority and job, which the mutex slot then holds.
     */
    constructor(priority: MutationPriority, job: Job) : this(PrivateAccess.create(MUTATOR, priority, job))
    val priority get() = PrivateAccess.call(MUTATOR, "getPriority", real) as MutationPriority
    val job get() = PrivateAccess.call(MUTATOR, "getJob", real) as Job
}

/** The mutex's currentMutator slot, compared by the library objects' identity. */
private class CurrentMutation(private val ref: AtomicReference<Any?>) {
    /**
     * Each get makes a new wrapper, so wrappers are never compared with each other; compareAndSet
     * compares the wrapped library objects instead.
     */
    fun get(): Mutation? = ref.get()?.let { Mutation(it) }
    fun compareAndSet(expect: Mutation?, update: Mutation?) = ref.compareAndSet(expect?.real, update?.real)
}

@Suppress("UNCHECKED_CAST")
private val PriorityMutex.current: CurrentMutation
    get() = CurrentMutation(PrivateAccess.get(MUTEX, "currentMutator", this) as AtomicReference<Any?>)

/**
 * The same lock the library's own mutate uses, so these blocks and library mutations exclude each
 * other.
 */
private val PriorityMutex.lock: Mutex
    get() = PrivateAccess.get(MUTEX, "mutex", this) as Mutex
