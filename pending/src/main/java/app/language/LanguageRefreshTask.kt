package app.language

import actions.ActionTask
import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import controller.ControllerTask
import controller.ScheduleController
import database.SyncWindow
import dates.DateKeys
import ids.DefaultIds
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
import model.LanguageData
import predicates.PredicateTask
import sorting.LessonComparator
import workers.WorkerTask
import java.util.Calendar

/**
 * Each constructor fixes kind and which of ta, tb and tc it fills, and invoke casts those slots
 * back. The slot order in a constructor must match the casts in its branch.
 */
class LanguageRefreshTask private constructor(
    private val kind: Int,
    private val lastDay: Int,
    private val ta: Any?,
    private val tb: Any?,
    private val tc: Any?
) : suspend (Any?) -> Any? {

    constructor(
        onPress: suspend DerivedFlagLambda.(Offset) -> Unit,
        pressScope: DerivedFlagLambda,
        down: PointerInputChange
    ) : this(0, 0, onPress, pressScope, down)

    constructor(job: Job, block: suspend CoroutineScope.() -> Unit) : this(1, 0, block, null, job)

    constructor(store: v3.y_2) : this(2, 0, null, null, store)

    constructor(store: v3.y_2, transform: suspend (Any?) -> Any?) : this(3, 0, transform, null, store)

    constructor(
        lastDay: Int,
        calendar: Calendar,
        lessonsByDay: LinkedHashMap<String, List<Any?>>,
        controller: ScheduleController
    ) : this(4, lastDay, calendar, lessonsByDay, controller)

    constructor(controller: ScheduleController, languageData: LanguageData, language: String) :
        this(5, 0, controller, languageData, language)

    constructor(controller: ScheduleController, group: Group) : this(6, 0, null, controller, group)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val onPress = ta as suspend DerivedFlagLambda.(Offset) -> Unit
                val pressScope = tb as DerivedFlagLambda
                val down = tc as PointerInputChange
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
                val store = tc as v3.y_2
                // The start state decides whether updates are streamed: a value is emitted first,
                // an error is rethrown, and the remaining case ends the flow without emitting.
                val startState = withContext(store.j.coroutineContext, v3.l_2(store, null, 2)) as v3.p0_2
                when (startState) {
                    is v3.c_2 -> collector.emit(startState.b)
                    is v3.q0_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    is v3.k0_2 -> throw startState.b
                    is v3.i0_2 -> return Unit
                }
                // The update flow is collected only after the start value was emitted, so
                // collectors always see that value first.
                val updates = store.o.a_3
                val started = jb.n_2(0, v3.l_2(store, null, 0), updates)
                val filtered = jb.s_2(started, PredicateTask(2, null, 2), 1)
                val afterStart = jb.s_2(filtered, ActionTask(startState, null, 8), 0)
                val mapped = jb.k0_2(afterStart, 3)
                val completed = jb.l_2(mapped, v3.m_2(store, null))
                collector.emitAll(completed)
                return Unit
            }
            3 -> {
                val scope = receiver as CoroutineScope
                val store = tc as v3.y_2
                val ack = CompletableDeferred<Any?>()
                val state = store.o.b()
                val message = v3.j0_2(ta as suspend (Any?) -> Any?, ack, state, scope.coroutineContext)
                val actor = store.s
                // trySend never suspends. A closed queue rethrows its close cause, or a
                // ClosedSendChannelException when it was closed without one.
                val offer = actor.queue.trySend(message)
                if (offer.isClosed) {
                    throw offer.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
                }
                // Once closed is ruled out, a failed offer means the queue had no room, and check
                // turns that into an IllegalStateException.
                check(!offer.isFailure)
                // The first pending message starts the consumer
                if (actor.counter.value.getAndIncrement() == 0) {
                    actor.scope.launch(block = WorkerTask(actor, null, 11))
                }
                // Suspends until the consumer completes ack; the caller receives whatever value or
                // exception is put there.
                return ack.await()
            }
            4 -> {
                val calendar = ta as Calendar
                val lessonsByDay = tb as LinkedHashMap<String, List<Any?>>
                val controller = tc as ScheduleController
                // Collects only the days whose sorted lessons differ from the cached ones
                return buildMap {
                    // The range includes lastDay, so a lastDay of 6 checks seven days starting at
                    // the calendar date.
                    for (day in 0..lastDay) {
                        val key = DateKeys.format(DateKeys.addDays(calendar, day))
                        // A day with no entry counts as empty, so a cached day that has lessons is
                        // replaced by an empty list.
                        val lessons = lessonsByDay[key] ?: emptyList()
                        val sorted = lessons.sortedWith(LessonComparator(10))
                        // Lists are compared after sorting, so a different input order alone adds
                        // no entry.
                        if (controller.lessonsByDay[key] != sorted) {
                            put(key, sorted)
                        }
                    }
                }
            }
            5 -> {
                val language = tc as String
                val code = (tb as LanguageData).code
                val controller = ta as ScheduleController
                val repository = controller.repository
                try {
                    val ids = controller.trackedIds(code)
                    // toSet drops ids that are both defaults and tracked, so each id is synced
                    // once.
                    val allIds = (DefaultIds.forCode(code) + ids).toSet()
                    repository.dao.prepare()
                    val groupsSynced = repository.syncAll(allIds)
                    val (start, end) = SyncWindow.bounds()
                    var allSynced = true
                    // Every id is tried even after one fails, so a single failure does not skip
                    // the rest.
                    for (id in allIds) {
                        if (!repository.syncEntity(id, start, end)) {
                            allSynced = false
                        }
                    }
                    // On a partial sync the cached language and loading state stay unchanged.
                    if (!groupsSynced || !allSynced) {
                        Log.w("Controller", "Language data refresh incomplete for $language")
                        return Unit
                    }
                    controller.preferences.edit().putString("schedule_cache_language", language).apply()
                    val languageData = repository.dao.findLanguage(code)
                    if (languageData != null) {
                        // Runs only when the language row exists, and applies it on the main
                        // thread.
                        withContext(Dispatchers.Main, ActionTask(controller, languageData, null, 9))
                    }
                    controller.setLoading(false)
                    controller.reloadSchedule()
                } catch (e: Exception) {
                    Log.w("Controller", "Language data refresh failed for $language", e)
                }
                return Unit
            }
            else -> {
                val controller = tb as ScheduleController
                val group = tc as Group
                // Falls back to an empty list when loading fails
                val lessons = runCatching { controller.repository.loadLessons(group.id) as List<Any?> }
                    .getOrDefault(emptyList())
                // The list, possibly empty, is handed over on the main thread.
                withContext(Dispatchers.Main, ControllerTask(controller, lessons, null, 1))
                return Unit
            }
        }
    }
}
