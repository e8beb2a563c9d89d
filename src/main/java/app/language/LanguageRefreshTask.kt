/*
 * Packs seven suspend bodies into one callable chosen by kind. Each constructor fixes kind and
 * stores its inputs in the untyped slots ta, tb and tc. The bodies are a press callback, a block
 * run after a job, a DataStore read flow, a DataStore update, a per-day lesson diff, a language
 * data refresh and a faculty lesson load. The DataStore branches rebuild the store's data flow and
 * write-actor queueing by reaching private members through PrivateAccess by name. invoke casts the
 * receiver and slots without checks, so a wrong receiver for a kind fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.language

import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.foundation.gestures.PressGestureScope
import app.calendar.events.ScheduleViewModel
import app.calendar.events.UpdateOptionsCoroutine
import app.fetch.DateUtils as DateKeys
import app.support.ScheduleApi
import app.ui.applySelectedGroup
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import z9.Group
import z9.Faculty
import z9.Lesson
import app.sort.LessonComparator
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.DataStoreInMemoryCache
import androidx.datastore.core.Message
import androidx.datastore.core.SimpleActor
import androidx.datastore.core.AtomicInt
import androidx.datastore.core.State as StoreState
import androidx.datastore.core.Data
import androidx.datastore.core.UnInitialized
import androidx.datastore.core.ReadException
import androidx.datastore.core.Final
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onCompletion
import app.internal.PrivateAccess
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.Continuation
import java.util.Calendar

/**
 * lastDay is read only by kind 4, and what ta, tb and tc hold depends entirely on kind.
 */
class LanguageRefreshTask private constructor(
    private val kind: Int,
    private val lastDay: Int,
    private val ta: Any?,
    private val tb: Any?,
    private val tc: Any?
) : suspend (Any?) -> Any? {

    constructor(
        onPress: suspend PressGestureScope.(Offset) -> Unit,
        pressScope: PressGestureScope,
        down: PointerInputChange
    ) : this(0, 0, onPress, pressScope, down)

    constructor(job: Job, block: suspend CoroutineScope.() -> Unit) : this(1, 0, block, null, job)

    constructor(store: DataStoreImpl<Any?>) : this(2, 0, null, null, store)

    constructor(store: DataStoreImpl<Any?>, transform: suspend (Any?) -> Any?) : this(3, 0, transform, null, store)

    constructor(
        lastDay: Int,
        calendar: Calendar,
        lessonsByDay: Map<String, List<Any?>>,
        controller: ScheduleViewModel
    ) : this(4, lastDay, calendar, lessonsByDay, controller)

    constructor(controller: ScheduleViewModel, languageData: Group, language: String) :
        this(5, 0, controller, languageData, language)

    /**
     * Kind 6 leaves ta null and puts the controller in tb, unlike kind 5, which puts it in ta.
     */
    constructor(controller: ScheduleViewModel, faculty: Faculty) : this(6, 0, null, controller, faculty)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val onPress = ta as suspend PressGestureScope.(Offset) -> Unit
                val pressScope = tb as PressGestureScope
                val down = tc as PointerInputChange
                // The receiver argument is ignored here, and the callback runs with pressScope as
                // its receiver and the down's position.
                onPress(pressScope, down.position)
                return Unit
            }
            1 -> {
                val scope = receiver as CoroutineScope
                val job = tc as Job
                // Runs the block only once the given job has finished
                job.join()
                (ta as suspend CoroutineScope.() -> Unit).invoke(scope)
                return Unit
            }
            2 -> {
                val collector = receiver as FlowCollector<Any?>
                val store = tc as DataStoreImpl<Any?>
                // The state returned here decides whether a first value is emitted, the flow
                // fails, or it ends with nothing emitted on Final.
                val startState = PrivateAccess.callSuspend(STORE, "readState", store, false) as StoreState<Any?>
                when (startState) {
                    is Data<*> -> collector.emit(startState.value)
                    is UnInitialized -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    is ReadException<*> -> throw startState.readException
                    is Final<*> -> return Unit
                }
                // The cached state flow is chained through onStart, takeWhile, a dropWhile given
                // startState, a map to values and onCompletion. Each step is built from the
                // library's own lambda classes with the arguments shown.
                val updates = store.inMemoryCache.flow
                val started = updates.onStart(PrivateAccess.create("$STORE\$data\$1\$1", store, null) as suspend FlowCollector<StoreState<Any?>>.() -> Unit)
                val filtered = started.takeWhile(PrivateAccess.create("$STORE\$data\$1\$2", null) as suspend (StoreState<Any?>) -> Boolean)
                val afterStart = filtered.dropWhile(PrivateAccess.create("$STORE\$data\$1\$3", startState, null) as suspend (StoreState<Any?>) -> Boolean)
                val mapped = PrivateAccess.create("$STORE\$data\$1\$invokeSuspend\$\$inlined\$map\$1", afterStart) as Flow<Any?>
                val completed = mapped.onCompletion(PrivateAccess.create("$STORE\$data\$1\$5", store, null) as suspend FlowCollector<Any?>.(Throwable?) -> Unit)
                // emitAll suspends until the chained flow completes, so this branch returns only
                // then.
                collector.emitAll(completed)
                return Unit
            }
            3 -> {
                val scope = receiver as CoroutineScope
                val store = tc as DataStoreImpl<Any?>
                // ack travels inside the message, and this call returns whatever value it is later
                // completed with.
                val ack = CompletableDeferred<Any?>()
                val state = store.inMemoryCache.currentState
                val message = Message.Update(ta as suspend (Any?) -> Any?, ack, state, scope.coroutineContext)
                val actor = store.writeActor
                // trySend never suspends. A closed queue rethrows its close cause, or a
                // ClosedSendChannelException when it closed without one, and any other failure
                // trips the check below.
                val offer = actor.queue.trySend(message)
                if (offer.isClosed) {
                    throw offer.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
                }
                check(!offer.isFailure)
                // The first pending message starts the consumer
                if (actor.counter.value.getAndIncrement() == 0) {
                    actor.scope.launch(block = WorkerTask(actor, null, 11))
                }
                return ack.await()
            }
            4 -> {
                val calendar = ta as Calendar
                val lessonsByDay = tb as Map<String, List<Lesson>>
                val controller = tc as ScheduleViewModel
                // Collects only the days whose sorted lessons differ from the cached ones
                return buildMap {
                    // The range is inclusive, so lastDay 2 checks the calendar's day plus 0, 1 and
                    // 2. A day missing from lessonsByDay counts as an empty list.
                    for (day in 0..lastDay) {
                        val key = DateKeys.format(DateKeys.addDays(calendar, day))
                        val lessons = lessonsByDay[key] ?: emptyList()
                        val sorted = lessons.sortedWith(LessonComparator())
                        // The day is put whenever the cached entry differs, including when it is
                        // missing. For example, a null cache entry against an empty sorted list is
                        // still put.
                        if (controller.lessonsByDay[key] != sorted) {
                            put(key, sorted)
                        }
                    }
                }
            }
            5 -> {
                val language = tc as String
                val code = (tb as Group).id
                val controller = ta as ScheduleViewModel
                val repository = controller.repository
                try {
                    val ids = controller.trackedIds(code)
                    // The group's own id is joined with its tracked ids, and the set drops
                    // duplicates.
                    val allIds = (setOf(code) + ids).toSet()
                    // The database is cleared before any sync, so on a partial failure it keeps
                    // only what did sync.
                    repository.database.clearAll()
                    val groupsSynced = repository.syncAll(allIds)
                    val (start, end) = ScheduleApi.getDateRange()
                    var allSynced = true
                    for (id in allIds) {
                        // Every id is tried even after a failure, and allSynced only records that
                        // one failed.
                        if (!repository.syncEntity(id, start, end)) {
                            allSynced = false
                        }
                    }
                    // On any failed sync, the language is not saved and setLoading and
                    // reloadSchedule are not reached.
                    if (!groupsSynced || !allSynced) {
                        Log.w("Controller", "Language data refresh incomplete for $language")
                        return Unit
                    }
                    controller.preferences.edit().putString("schedule_cache_language", language).apply()
                    val languageData = repository.database.getGroup(code)
                    if (languageData != null) {
                        // applySelectedGroup runs on the main dispatcher. A group missing from the
                        // database skips it, but the reload below still runs.
                        withContext(Dispatchers.Main) { applySelectedGroup(controller, languageData) }
                    }
                    controller.setLoading(false)
                    controller.reloadSchedule()
                } catch (e: Exception) {
                    Log.w("Controller", "Language data refresh failed for $language", e)
                }
                return Unit
            }
            else -> {
                // Every kind other than 0 to 5 lands here, and the constructor uses 6.
                val controller = tb as ScheduleViewModel
                val group = tc as Faculty
                // Falls back to an empty list when loading fails
                val lessons = runCatching { controller.repository.loadLessons(group.id) as List<Any?> }
                    .getOrDefault(emptyList())
                // The lessons are loaded on the caller's context, and only the options update is
                // moved to the main dispatcher.
                withContext(Dispatchers.Main) { UpdateOptionsCoroutine(1, controller, lessons)(this) }
                return Unit
            }
        }
    }
}

/**
 * These are the class names PrivateAccess uses to find the write actor's and the store's private
 * members.
 */
private const val ACTOR = "androidx.datastore.core.SimpleActor"
private const val STORE = "androidx.datastore.core.DataStoreImpl"

// The write actor's consumer (SimpleActor.offer): while messages remain, each is taken from the
// queue and handed to the actor's consumeMessage, one at a time.
private fun WorkerTask(actor: SimpleActor<Any?>, completion: Continuation<Any?>?, kind: Int): suspend CoroutineScope.() -> Unit = {
    val remaining = PrivateAccess.get(ACTOR, "remainingMessages", actor) as AtomicInt
    val scope = PrivateAccess.get(ACTOR, "scope", actor) as CoroutineScope
    val queue = PrivateAccess.get(ACTOR, "messageQueue", actor) as Channel<Any?>
    val consume = PrivateAccess.get(ACTOR, "consumeMessage", actor) as suspend (Any?) -> Unit
    check(remaining.get() > 0)
    do {
        // Draining stops with a cancellation once the actor's scope is cancelled. receive suspends
        // until a message is queued, and the loop ends when the decremented count reaches 0.
        scope.ensureActive()
        consume(queue.receive())
    } while (remaining.decrementAndGet() != 0)
}

// The private library fields the calls above read by name, and the decompiled names of the
// view-model calls above.
private val DataStoreImpl<Any?>.inMemoryCache get() = PrivateAccess.get(STORE, "inMemoryCache", this) as DataStoreInMemoryCache<Any?>
/**
 * Each of these getters reads the field by name again on every access, and nothing is cached.
 */
private val DataStoreImpl<Any?>.writeActor get() = PrivateAccess.get(STORE, "writeActor", this) as SimpleActor<Any?>
private val SimpleActor<Any?>.queue get() = PrivateAccess.get(ACTOR, "messageQueue", this) as Channel<Any?>
private val SimpleActor<Any?>.counter get() = PrivateAccess.get(ACTOR, "remainingMessages", this) as AtomicInt
/**
 * The AtomicInteger held in the delegate field is exposed so that getAndIncrement can be called on
 * it directly.
 */
private val AtomicInt.value get() = PrivateAccess.get(AtomicInt::class.java.name, "delegate", this) as java.util.concurrent.atomic.AtomicInteger
/**
 * These are thin renames of DateKeys and ScheduleViewModel members for the branches above.
 * setLoading writes refreshing.value directly.
 */
private fun DateKeys.format(calendar: Calendar) = formatDate(calendar)
private val ScheduleViewModel.lessonsByDay get() = lessonsByDate
private fun ScheduleViewModel.trackedIds(code: String) = loadEnabledKeys(code)
private val ScheduleViewModel.preferences get() = prefs
private fun ScheduleViewModel.setLoading(loading: Boolean) { refreshing.value = loading }
private fun ScheduleViewModel.reloadSchedule() = processEnabledLessons()
private val SimpleActor<Any?>.scope get() = PrivateAccess.get(ACTOR, "scope", this) as CoroutineScope
