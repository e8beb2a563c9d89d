/*
 * Implements sixteen coroutine bodies in one suspend-lambda class, and the kind number picks which
 * body invokeSuspend runs: a mutex-guarded block, tile download launching, state-flow sharing,
 * Room table observation, WorkManager foreground and constraint steps, Compose transition frames
 * and animations, a cancel-previous session, bring-into-view scrolling, scroll capture and two
 * schedule-store updates. Each body is a resumable state machine: label records where to continue,
 * and the four captured slots carry values across suspensions. The constructors fill the slots,
 * create copies them into a fresh instance bound to the caller's continuation, and invoke runs
 * that copy from label 0. The helpers below reach library members through PrivateAccess or rename
 * schedule-store members for the bodies.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST", "OPT_IN_USAGE_ERROR")

package androidx.lifecycle

import android.content.Context
import android.graphics.Rect
import android.view.ScrollCaptureSession
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.durationScale
import androidx.compose.ui.platform.InfiniteAnimationPolicy as AnimationPolicy
import androidx.compose.ui.scrollcapture.ComposeScrollCaptureCallback as ScrollCaptureHandler
import androidx.compose.ui.unit.IntRect as PixelBounds
import androidx.compose.ui.graphics.toAndroidRect
import androidx.work.impl.constraints.WorkConstraintsTracker as ConstraintsTracker
import app.internal.PrivateAccess
import androidx.room.TriggerBasedInvalidationTracker as TableObserver
import androidx.room.ObservedTableStates
import androidx.room.ObservedTableVersions
import androidx.room.RoomDatabase
import androidx.compose.foundation.gestures.ContentInViewNode as ScrollNode
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.MutatePriority as ScrollPriority
import androidx.room.util.getCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.InfiniteTransition as LoopingTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.work.impl.awaitWithin
import androidx.work.ForegroundUpdater
import androidx.concurrent.futures.await
import app.calendar.events.NewsRefresher
import app.calendar.events.ScheduleViewModel
import app.calendar.events.ScheduleViewModel as ScheduleStore
import androidx.compose.ui.SessionMutex
import androidx.work.impl.model.WorkSpec as WorkSpecRecord
import app.ui.CoroutineTask
import app.ui.DetailScreenState
import app.ui.KeyFormatter
import app.ui.TileKey
import androidx.work.ForegroundInfo as ForegroundDetails
import androidx.work.ListenableWorker as TaskWorker
import androidx.work.Logger as WorkLog
import androidx.compose.animation.core.AnimationVector
import z9.Lesson
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

// Kind 7 animates an Animatable with an AnimationSpec; kind 9 holds a SessionMutex session.
private typealias AnimatedValue = Animatable<Any?, AnimationVector>
private typealias MotionSpec = AnimationSpec<Any?>
private typealias ActiveSession = SessionMutex.Session<Any?>

// The block type of kind 0 and the library calls of kinds 5, 6, 10, 11 and 13 under the names the
// decompiled code calls them by.
private typealias BlockLambda = suspend CoroutineScope.() -> Any?

private object DatabaseContexts {
    // Kind 5 fetches this context only when some table's observer count rose from zero, and then
    // runs the trigger sync block inside it.
    suspend fun queryContext(database: RoomDatabase): CoroutineContext = database.getCoroutineContext(false)
}

/**
 * Kind 6 awaits this future for the worker's foreground details; a null result there ends in an
 * IllegalStateException.
 */
private fun TaskWorker.foregroundInfoFuture() = foregroundInfoAsync

/**
 * Reads ListenableWorker's mWorkerParams field by name through PrivateAccess; kind 6 uses only its
 * id when it calls setForegroundAsync.
 */
private val TaskWorker.parameters: androidx.work.WorkerParameters
    get() = PrivateAccess.get(TaskWorker::class.java.name, "mWorkerParams", this) as androidx.work.WorkerParameters

/**
 * Wraps WorkManager's awaitWithin so that kind 6 can hand it to suspendCall as a plain suspend
 * block, with the worker passed along beside the future.
 */
private object WorkerAwait {
    suspend fun <T> awaitWithin(future: com.google.common.util.concurrent.ListenableFuture<T>, worker: TaskWorker): T =
        future.awaitWithin(worker)
}

/**
 * Computed once, on the object's first access; only kind 6's debug log line uses it.
 */
private object ForegroundTags {
    val TAG: String = WorkLog.tagWithPrefix("WorkForegroundRunnable")
}

/**
 * Suspends until the ListenableFuture completes and yields its value, which kind 6 returns as its
 * own result.
 */
private object FutureSuspension {
    suspend fun <T> await(future: com.google.common.util.concurrent.ListenableFuture<T>): T = future.await()
}

private fun AnimatedValue.current() = value

/**
 * Calls the top-level awaitConstraintsNotMet through PrivateAccess with a null receiver; kind 10
 * treats the result as a Number and stores it as the stop reason.
 */
private object ConstraintStops {
    suspend fun awaitStopReason(tracker: ConstraintsTracker, spec: WorkSpecRecord): Any? =
        PrivateAccess.callSuspend("androidx.work.impl.workers.ConstraintTrackingWorkerKt", "awaitConstraintsNotMet", null, tracker, spec)
}

/**
 * Kind 13 uses this to turn the IntRect returned by the capture request back into an
 * android.graphics.Rect for its Consumer.
 */
private object RectConversions {
    fun toAndroidRect(bounds: PixelBounds): Rect = bounds.toAndroidRect()
}

/**
 * Suspend lambda whose body is selected by [kind]; [label] is either the resume point
 * or, for kinds 1, 14 and 15, a captured number.
 */
class SuspendBranchLambda private constructor(
    @JvmField val kind: Int,
    @JvmField var label: Int,
    @JvmField var capturedFirst: Any?,
    @JvmField var capturedSecond: Any?,
    @JvmField val capturedThird: Any?,
    @JvmField val capturedFourth: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {

    /**
     * Slot layout for kinds 14 and 15: label carries the load generation, capturedFirst holds the
     * store, capturedSecond the loaded data, and the text lands in capturedFourth beside the third
     * value.
     */
    constructor(
        label: Int,
        store: ScheduleStore,
        second: Any?,
        third: Any?,
        text: String,
        completion: Continuation<Any?>?,
        kind: Int
    ) : this(kind, label, store, second, third, text, completion)

    /**
     * Always builds kind 8: the MutableState goes to capturedThird and the transition to
     * capturedFourth. The CoroutineScope arrives later as create's value and lands in
     * capturedSecond, and capturedFirst is kept for the duration-scale holder.
     */
    constructor(
        state: MutableState<*>,
        transition: LoopingTransition,
        completion: Continuation<Any?>?
    ) : this(8, 0, null, null, state, transition, completion)

    /**
     * Fills all four slots and starts label at 0. This suits the kinds whose create ignores its
     * value argument (4, 6, 7, 10, 11 and 13).
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : this(kind, 0, first, second, third, fourth, completion)

    /**
     * Leaves capturedFirst null for the kinds whose create stores the invocation argument there.
     * Kind 4 builds its kind 3 command handler this way, so each SharingCommand becomes
     * capturedFirst.
     */
    constructor(
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : this(kind, 0, null, second, third, fourth, completion)

    /**
     * Kind 1 only. The zoom level is stored in label, which kind 1 never uses as a resume point,
     * and create copies it unchanged into each fresh instance.
     */
    constructor(
        tiles: List<*>,
        state: DetailScreenState,
        formatter: KeyFormatter,
        zoom: Int,
        scope: CoroutineScope,
        completion: Continuation<Any?>?
    ) : this(1, zoom, tiles, state, formatter, scope, completion)

    /**
     * Kind 0: the block goes to capturedThird and the mutex to capturedFourth. That leaves
     * capturedFirst and capturedSecond free as scratch slots for the locked mutex and the block
     * while the lambda is suspended.
     */
    constructor(
        mutex: Mutex,
        block: BlockLambda,
        completion: Continuation<Any?>?
    ) : this(0, 0, null, null, block, mutex, completion)

    /**
     * Kind 9: the transform goes to capturedSecond, the AtomicReference holding the active session
     * to capturedThird and the session block to capturedFourth. The CoroutineScope arrives as
     * create's value in capturedFirst.
     */
    constructor(
        transform: (Any?) -> Any?,
        reference: AtomicReference<*>,
        block: Function2<*, *, *>,
        completion: Continuation<Any?>?
    ) : this(9, 0, null, transform, reference, block, completion)

    /**
     * Builds the instance that actually runs, a new one per invocation, so label and the scratch
     * slots start clean. Kinds 2, 3, 5, 9 and 12 take the invocation argument as capturedFirst,
     * and kind 8 takes it as capturedSecond. Kinds 1, 14 and 15 keep label because it holds data,
     * and any kind number not listed becomes kind 15.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val lambda = when (kind) {
            0 -> SuspendBranchLambda(0, 0, null, null, capturedThird, capturedFourth, continuation)
            1 -> SuspendBranchLambda(1, label, capturedFirst, capturedSecond, capturedThird, capturedFourth, continuation)
            2, 3, 5, 9, 12 -> SuspendBranchLambda(kind, 0, value, capturedSecond, capturedThird, capturedFourth, continuation)
            4, 6, 7, 10, 11, 13 -> SuspendBranchLambda(kind, 0, capturedFirst, capturedSecond, capturedThird, capturedFourth, continuation)
            8 -> SuspendBranchLambda(8, 0, null, value, capturedThird, capturedFourth, continuation)
            14 -> SuspendBranchLambda(14, label, capturedFirst, capturedSecond, capturedThird, capturedFourth, continuation)
            else -> SuspendBranchLambda(15, label, capturedFirst, capturedSecond, capturedThird, capturedFourth, continuation)
        }
        return lambda as Continuation<Unit>
    }

    /**
     * Runs the fresh copy from label 0. Kinds 2, 5 and 8 report COROUTINE_SUSPENDED whenever
     * invokeSuspend returns, because those bodies end only by suspending or throwing. Kinds 1, 14
     * and 15 report Unit, and the remaining kinds pass invokeSuspend's result through.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        val lambda = create(p1, p2) as SuspendBranchLambda
        return when (kind) {
            2, 5, 8 -> {
                lambda.invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            0, 3, 4, 6, 7, 9, 10, 11, 12, 13 -> lambda.invokeSuspend(Result.success(Unit))
            else -> {
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    // Runs a suspending call with this lambda as its continuation; yields COROUTINE_SUSPENDED when it suspends.
    private fun suspendCall(block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Before each suspending call, a branch saves what it needs in the captured slots and sets
     * label to the next step. On resume it restores its locals from those slots and goes on from
     * that step. Any label a branch does not expect throws IllegalStateException.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            // Kind 0 locks the mutex, runs the block inside coroutineScope and unlocks on every
            // exit. Label 0 takes the lock, label 1 resumes after the lock, and label 2 resumes
            // after the block.
            0 -> {
                val mutex: Mutex
                when (label) {
                    0, 1 -> {
                        val block: Any?
                        if (label == 0) {
                            result.throwOnFailure()
                            val lock = capturedFourth as Mutex
                            block = capturedThird
                            // Saved before the lock call, because a suspension loses the locals
                            // and label 1 reads them back from these slots.
                            capturedFirst = lock
                            capturedSecond = block
                            label = 1
                            if (suspendCall { lock.lock(null) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            mutex = lock
                        } else {
                            block = capturedSecond
                            mutex = capturedFirst as Mutex
                            // A failed lock leaves the mutex unowned, so this check sits outside
                            // the try and does not unlock.
                            result.throwOnFailure()
                        }
                        try {
                            // From here the lock is held, so any failure must release it; the
                            // catch below unlocks and rethrows.
                            val scoped = MutexBlockLambda(block, null, 0)
                            capturedFirst = mutex
                            // The block is not needed after this point, so only the mutex is kept
                            // for label 2.
                            capturedSecond = null
                            label = 2
                            if (suspendCall { coroutineScope(scoped as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    // Resumes after the block. A failed result still unlocks before rethrowing,
                    // and a successful one falls through to the unlock below.
                    2 -> {
                        mutex = capturedFirst as Mutex
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            mutex.unlock(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached when the block finishes without suspending or when label 2 resumes
                // successfully; on this path the mutex is released once.
                mutex.unlock(null)
                return Unit
            }

            // Kind 1 launches one download for each tile key that has neither an entry nor an
            // earlier request. Example: keys a, b, a, with b already in entries, launch only for
            // the first a; b is skipped by containsKey, and the second a because add returns
            // false.
            1 -> {
                result.throwOnFailure()
                val tiles = capturedFirst as List<TileKey>
                val state = capturedSecond as DetailScreenState
                val formatter = capturedThird as KeyFormatter
                // Label is not a resume point here; it carries the zoom from the constructor, and
                // this body never suspends.
                val zoom = label
                val scope = capturedFourth as CoroutineScope
                for (tile in tiles) {
                    val key = tile.key
                    val x = tile.x
                    val y = tile.y
                    val url = formatter.urlFor(zoom, x, y)
                    // containsKey is checked first, so a key that already has an entry is never
                    // added to expanded.
                    if (!state.entries.containsKey(key) && state.expanded.add(key)) {
                        scope.launch(block = CoroutineTask(state, key, url, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }

            // Kind 2 runs the text-input scope block inside coroutineScope. If that call returns
            // after label 0 or 1, the body throws KotlinNothingValueException, so the body leaves
            // only by suspending or throwing.
            2 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val block = ScopedBlockLambda(capturedFirst, capturedSecond, capturedThird, capturedFourth, null, 2)
                        label = 1
                        if (suspendCall { coroutineScope(block as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                throw KotlinNothingValueException()
            }

            // Kind 3 handles one SharingCommand by ordinal. 0 (START) collects the upstream into
            // the shared flow, 1 (STOP) does nothing, 2 (STOP_AND_RESET_REPLAY_CACHE) puts the
            // initial value back, and any other ordinal throws.
            3 -> {
                val shared = capturedThird as MutableStateFlow<Float?>
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val ordinal = (capturedFirst as SharingCommand).ordinal
                        if (ordinal == 0) {
                            val upstream = capturedSecond as Flow<Float?>
                            label = 1
                            // The MutableStateFlow is itself the FlowCollector, so each upstream
                            // value is emitted straight into it. The collectLatest in kind 4
                            // cancels this collection when the next distinct command arrives.
                            if (suspendCall { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw KotlinNothingValueException()
                            }
                            // An initial value of NO_VALUE leaves nothing to reset to, so the
                            // reset is refused with UnsupportedOperationException.
                            val initial = capturedFourth as Float?
                            if ((initial as Any?) === NO_VALUE) {
                                throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                            }
                            shared.tryEmit(initial)
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            // Kind 4 starts sharing according to the SharingStarted in capturedFirst. Eagerly
            // collects at once (label 1), and Lazily waits for a subscriber and then collects
            // (labels 2 and 3). Any other strategy turns the subscription count into commands for
            // a kind 3 lambda (label 4).
            4 -> {
                val upstream = capturedSecond as Flow<Float?>
                val shared = capturedThird as MutableStateFlow<Float?>
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val started = capturedFirst as SharingStarted
                        if (started === SharingStarted.Eagerly) {
                            label = 1
                            if (suspendCall { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        if (started !== SharingStarted.Lazily) {
                            // distinctUntilChanged drops repeated commands, so two STARTs in a row
                            // do not restart the collection.
                            val commands = started.command(shared.subscriptionCount).distinctUntilChanged()
                            // The upstream, the shared flow and the initial value fill slots two
                            // to four, and create puts each command into capturedFirst.
                            val action = SuspendBranchLambda(upstream, shared, capturedFourth as Float?, null, 3)
                            label = 4
                            if (suspendCall { commands.collectLatest(action as suspend (SharingCommand) -> Unit) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        // Lazily: wait for the first subscriber before collecting.
                        label = 2
                        // Returns without suspending when the subscription count is already above
                        // zero.
                        if (suspendCall { shared.subscriptionCount.first { it > 0 } } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Labels 1, 3 and 4 resume after a final step and end the body. Only label 2
                    // goes on to the collection below.
                    1, 3, 4 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    2 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                label = 3
                if (suspendCall { upstream.collect(shared) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            // Kind 5 registers the observed tables, syncs the triggers when needed and forwards
            // invalidations to the collector. However the body ends, it then unregisters the
            // tables and rethrows, so it leaves only by suspending or by throwing failure.
            5 -> {
                val tableIds = capturedThird as IntArray
                val tracker = capturedSecond as TableObserver
                val failure: Throwable
                // Resuming at label 3 means the invalidation collection ended. A successful result
                // is turned into KotlinNothingValueException, so failure is always a Throwable to
                // rethrow after unregistering.
                if (label == 3) {
                    failure = try {
                        result.throwOnFailure()
                        throw KotlinNothingValueException()
                    } catch (e: Throwable) {
                        e
                    }
                } else {
                    val collector: Any?
                    var queryContext: Any? = null
                    var syncNeeded = false
                    when (label) {
                        0 -> {
                            result.throwOnFailure()
                            collector = capturedFirst
                            val counter = tracker.counter
                            val lock = counter.lock as ReentrantLock
                            lock.lock()
                            var changed = false
                            try {
                                for (id in tableIds) {
                                    // The post-increment compares the old count, so only a table
                                    // going from zero to one observer flags a sync. Example: ids
                                    // [4, 4] on a fresh tracker raise count 4 to 2 but set changed
                                    // once.
                                    if ((counter.counts as LongArray)[id]++ == 0L) {
                                        counter.needsSync = true
                                        changed = true
                                    }
                                }
                            } finally {
                                lock.unlock()
                            }
                            // When no table was newly observed, the body skips the context lookup
                            // and the sync and goes straight to collecting.
                            if (changed) {
                                val database = tracker.database
                                capturedFirst = collector
                                label = 1
                                // If this suspends, label 1 receives the context as its result and
                                // marks the sync as needed, just as the path that did not suspend
                                // does.
                                queryContext = suspendCall { DatabaseContexts.queryContext(database) }
                                if (queryContext === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                syncNeeded = true
                            }
                        }
                        1 -> {
                            collector = capturedFirst
                            queryContext = result.getOrThrow()
                            syncNeeded = true
                        }
                        2 -> {
                            collector = capturedFirst
                            result.throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    if (syncNeeded) {
                        val sync = BlockLambda(tracker, null, 11)
                        capturedFirst = collector
                        label = 2
                        // The sync block runs in the query context. Label 2 then resumes with
                        // syncNeeded false and moves on to collection.
                        if (suspendCall { withContext(queryContext as CoroutineContext, sync as suspend CoroutineScope.() -> Any?) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    failure = try {
                        val latest = Ref.ObjectRef<Any?>()
                        val source = tracker.invalidations
                        val forward = CollectorLambda(latest, collector, capturedFourth, tableIds, 2)
                        // Cleared because the collector now lives in the forwarding lambda and
                        // nothing else needs this slot while the collection runs.
                        capturedFirst = null
                        label = 3
                        suspendCall { source.collect(forward) }
                        return COROUTINE_SUSPENDED
                    } catch (e: Throwable) {
                        e
                    }
                }
                // Mirrors the registration: the post-decrement compares the old count, so only a
                // table dropping from one observer to zero flags a sync.
                val counter = tracker.counter
                val lock = counter.lock as ReentrantLock
                lock.lock()
                try {
                    for (id in tableIds) {
                        if ((counter.counts as LongArray)[id]-- == 1L) {
                            counter.needsSync = true
                        }
                    }
                } finally {
                    lock.unlock()
                }
                throw failure
            }

            // Kind 6 awaits the worker's foreground information and rejects null with an
            // IllegalStateException naming the worker class. It then logs and awaits
            // setForegroundAsync, returning that future's value at label 2.
            6 -> {
                val workerClassName = (capturedSecond as WorkSpecRecord).workerClassName
                val worker = capturedFirst as TaskWorker
                val info: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val future = worker.foregroundInfoFuture()
                        label = 1
                        info = suspendCall { WorkerAwait.awaitWithin(future, worker) }
                        if (info === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> info = result.getOrThrow()
                    2 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val foregroundInfo = info as ForegroundDetails?
                    ?: throw IllegalStateException("Worker was marked important ($workerClassName) but did not provide ForegroundInfo")
                WorkLog.get().debug(ForegroundTags.TAG, "Updating notification for $workerClassName")
                val updater = capturedThird as ForegroundUpdater
                val context = capturedFourth as Context
                val id = worker.parameters.id
                val future = updater.setForegroundAsync(context, id, foregroundInfo)
                label = 2
                // The await result is returned as is: COROUTINE_SUSPENDED while it is pending, and
                // afterwards label 2 returns the value it resumes with.
                return suspendCall { FutureSuspension.await(future) }
            }

            // Kind 7 animates toward capturedFirst, then reports the settled value. A request for
            // the value that is already the target returns at once, without restarting the
            // animation or calling the listener.
            7 -> {
                val animatable = capturedSecond as AnimatedValue
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        if (capturedFirst == animatable.targetValue) {
                            return Unit
                        }
                        val target = capturedFirst
                        // The spec is read from its State when the call is made, so the latest
                        // spec drives this animation.
                        val spec = (capturedThird as State<*>).value as MotionSpec
                        label = 1
                        if (suspendCall { animatable.animateTo(target, spec) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Read after the animation, so a listener swapped in during it is the one called;
                // a null listener is skipped.
                val listener = (capturedFourth as State<*>).value as ((Any?) -> Any?)?
                listener?.invoke(animatable.current())
                return Unit
            }

            // Kind 8 drives an infinite transition frame by frame with no end. Each loop saves the
            // scale holder and the scope, runs one frame callback (label 1) and, when the scale is
            // zero, waits for a positive one (label 2). The loop leaves only when a call suspends,
            // so the body returns COROUTINE_SUSPENDED or throws.
            8 -> {
                val durationScale: Ref.FloatRef
                val scope: CoroutineScope
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        scope = capturedSecond as CoroutineScope
                        durationScale = Ref.FloatRef()
                        // Starting at 1.0 makes the first frame compare this value with the
                        // context's real scale; if they differ, the frame callback resets the
                        // start time.
                        durationScale.element = 1.0f
                    }
                    1 -> {
                        durationScale = capturedFirst as Ref.FloatRef
                        scope = capturedSecond as CoroutineScope
                        result.throwOnFailure()
                        // A resume after a frame runs the same zero-scale wait as the loop body
                        // before the loop runs the next frame.
                        if (durationScale.element == 0.0f) {
                            val scales = snapshotFlow(ScaleReader(scope, 1))
                            val predicate = ScalePredicate(2, null)
                            capturedSecond = scope
                            capturedFirst = durationScale
                            label = 2
                            if (suspendCall { scales.first(predicate as suspend (Any?) -> Boolean) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    2 -> {
                        durationScale = capturedFirst as Ref.FloatRef
                        scope = capturedSecond as CoroutineScope
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (true) {
                    // Each new frame lambda shares the same FloatRef, so a scale change recorded
                    // in one frame carries over to the next.
                    val onFrame = FrameLambda(capturedThird, capturedFourth, durationScale, scope, 3)
                    capturedSecond = scope
                    capturedFirst = durationScale
                    label = 1
                    // Animation policies are not supported here.
                    if (context[AnimationPolicy.Key] != null) {
                        throw ClassCastException()
                    }
                    // A suspension breaks the loop. The later resume enters at label 1 and rejoins
                    // the loop from the top.
                    if (suspendCall { withFrameNanos(onFrame as (Long) -> Any?) } === COROUTINE_SUSPENDED) {
                        break
                    }
                    // A zero duration scale pauses until it becomes positive again.
                    if (durationScale.element == 0.0f) {
                        val scales = snapshotFlow(ScaleReader(scope, 1))
                        val predicate = ScalePredicate(2, null)
                        capturedSecond = scope
                        capturedFirst = durationScale
                        label = 2
                        if (suspendCall { scales.first(predicate as suspend (Any?) -> Boolean) } === COROUTINE_SUSPENDED) {
                            break
                        }
                    }
                }
                return COROUTINE_SUSPENDED
            }

            // Kind 9 makes a session from the scope's job and the transformed scope and installs
            // it in the shared reference. It cancels and joins the session it replaced (label 1),
            // then runs the block on the session value (label 2). On every exit it removes its own
            // session from the reference.
            9 -> {
                val current = capturedThird as AtomicReference<Any?>
                val session: ActiveSession
                val outcome: Any?
                if (label == 2) {
                    session = capturedFirst as ActiveSession
                    try {
                        outcome = result.getOrThrow()
                    } catch (e: Throwable) {
                        // Clears the reference only while it still holds this session: the loop
                        // stops once the compare succeeds or another session has replaced it.
                        // Example: A is set, B replaces A, then A fails; the compare fails, get
                        // returns B, and B stays.
                        while (!current.compareAndSet(session, null) && current.get() === session) {
                        }
                        throw e
                    }
                } else {
                    when (label) {
                        0 -> {
                            result.throwOnFailure()
                            val scope = capturedFirst as CoroutineScope
                            session = ActiveSession(
                                scope.coroutineContext.job,
                                (capturedSecond as (CoroutineScope) -> Any?).invoke(scope)
                            )
                            // getAndSet installs the new session before the old one is awaited, so
                            // later callers find and cancel this session rather than the previous
                            // one.
                            val previous = current.getAndSet(session) as ActiveSession?
                            if (previous != null) {
                                val job = previous.job
                                capturedFirst = session
                                label = 1
                                // The join makes the previous session's job finish completely
                                // before this block starts.
                                if (suspendCall { job.cancelAndJoin() } === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                        }
                        1 -> {
                            session = capturedFirst as ActiveSession
                            result.throwOnFailure()
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        val block = capturedFourth as suspend (Any?) -> Any?
                        val value = session.value
                        capturedFirst = session
                        label = 2
                        outcome = suspendCall { block(value) }
                    } catch (e: Throwable) {
                        while (!current.compareAndSet(session, null) && current.get() === session) {
                        }
                        throw e
                    }
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The success path uses the same conditional removal as the failure paths, then
                // returns the block's outcome.
                while (!current.compareAndSet(session, null) && current.get() === session) {
                }
                return outcome
            }

            // Kind 10 waits until the constraints stop being met. It records the stop reason as an
            // int in the AtomicInteger and cancels the Future with interruption allowed.
            10 -> {
                val stopReason: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val tracker = capturedFirst as ConstraintsTracker
                        val spec = capturedSecond as WorkSpecRecord
                        label = 1
                        stopReason = suspendCall { ConstraintStops.awaitStopReason(tracker, spec) }
                        if (stopReason === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> stopReason = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (capturedThird as AtomicInteger).set((stopReason as Number).toInt())
                (capturedFourth as Future<*>).cancel(true)
                return Unit
            }

            // Kind 11 runs runWorker through PrivateAccess and returns its result directly,
            // COROUTINE_SUSPENDED included; label 1 returns the value it resumes with.
            11 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val worker = capturedFirst as ConstraintTrackingWorker
                        val delegate = capturedSecond as TaskWorker
                        val tracker = capturedThird as ConstraintsTracker
                        val spec = capturedFourth as WorkSpecRecord
                        label = 1
                        return suspendCall { PrivateAccess.callSuspend(ConstraintTrackingWorker::class.java.name, "runWorker", worker, delegate, tracker, spec) }
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            // Kind 12 marks the node animating and scrolls with Default priority through the
            // library's scroll block (label 1). On success the queued requests are resumed and
            // removed. On any failure they are cancelled, with the CancellationException as cause
            // when that was the failure and null otherwise. In both cases the node's animating and
            // tracking flags end false.
            12 -> {
                val node = capturedSecond as ScrollNode
                val requests = node.requests
                val starting = when (label) {
                    0 -> true
                    1 -> false
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                var cancellation: CancellationException? = null
                // The job is taken only on first entry, where the scroll block captures it; a
                // resume at label 1 does not need it.
                val job = if (starting) {
                    result.throwOnFailure()
                    (capturedFirst as CoroutineScope).coroutineContext.job
                } else {
                    null
                }
                try {
                    try {
                        if (starting) {
                            node.isAnimating = true
                            val scrollState = node.scrollState
                            val block = ScopedBlockLambda(capturedThird, node, capturedFourth, job, null, 4)
                            label = 1
                            if (suspendCall { scrollState.scroll(ScrollPriority.Default, block) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            result.throwOnFailure()
                        }
                        // Runs only on success. The resumed requests are removed here, so the
                        // cancelAll below affects only what remains.
                        requests.resumeAll()
                    } catch (e: CancellationException) {
                        cancellation = e
                        throw e
                    }
                } catch (e: Throwable) {
                    node.isAnimating = false
                    requests.cancelAll(cancellation)
                    node.isTracking = false
                    throw e
                }
                node.isAnimating = false
                requests.cancelAll(null)
                node.isTracking = false
                return Unit
            }

            // Kind 13 converts the capture area from a Rect to an IntRect and requests the image
            // through PrivateAccess (label 1). It converts the returned bounds back and hands them
            // to the Consumer.
            13 -> {
                val captured: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val handler = capturedFirst as ScrollCaptureHandler
                        val session = capturedSecond as ScrollCaptureSession
                        val area = capturedThird as Rect
                        val bounds = PixelBounds(area.left, area.top, area.right, area.bottom)
                        label = 1
                        captured = suspendCall { PrivateAccess.callSuspend(ScrollCaptureHandler::class.java.name, "onScrollCaptureImageRequest", handler, session, bounds) }
                        if (captured === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> captured = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (capturedFourth as Consumer<Rect>).accept(RectConversions.toAndroidRect(captured as PixelBounds))
                return Unit
            }

            // Kind 14 never suspends. Label holds the generation taken when the request began; for
            // example, label 3 against a store now at 4 skips everything and returns Unit.
            14 -> {
                result.throwOnFailure()
                // Results of a superseded request are dropped.
                if (label == (capturedFirst as ScheduleStore).entriesGeneration) {
                    val loaded = capturedSecond as Map<*, *>
                    val store = capturedFirst as ScheduleStore
                    val day = capturedFourth as String
                    for (entry in loaded.entries) {
                        val key = entry.key as String
                        val value = entry.value as List<*>
                        // Each list is stored twice: under its own key, and under the key built
                        // from the day and that key.
                        store.entries.put(key, value)
                        store.entriesByDay.put(ScheduleStore.dayKey(day, key), value)
                    }
                    store.isLoading.value = false
                    // A non-empty third list ends the pending state and cancels the pending job.
                    if (!(capturedThird as List<*>).isEmpty()) {
                        store.setPending(false)
                        store.pendingJob?.cancel(null)
                    }
                    // Only a non-empty result bumps the version and restarts the refresh job,
                    // cancelling any running one before the new launch replaces it.
                    if (!loaded.isEmpty()) {
                        store.setVersion(store.version.intValue + 1)
                        store.refreshJob?.cancel(null)
                        store.refreshJob = store.scope.launch(block = RefreshLambda(2, null, store) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }

            else -> {
                // Kind 15 merges the per-day entries, drops stale cached ranges, stores the new
                // ranges and bumps the version, but only while its generation matches the store's
                // range generation. The version rises even when both loaded maps are empty.
                result.throwOnFailure()
                if (label == (capturedFirst as ScheduleStore).rangeGeneration) {
                    val loaded = capturedSecond as Pair<*, *>
                    val byDay = loaded.first as Map<*, *>
                    val ranges = loaded.second as Map<*, *>
                    val store = capturedFirst as ScheduleStore
                    for (entry in byDay.entries) {
                        val day = entry.key as String
                        for (inner in (entry.value as Map<*, *>).entries) {
                            val key = inner.key as String
                            val value = inner.value as List<*>
                            store.entriesByDay.put(ScheduleStore.dayKey(day, key), value)
                        }
                    }
                    // Drop cached ranges whose key lies outside [from, to].
                    val from = capturedThird as String
                    val to = capturedFourth as String
                    val outside = ArrayList<String>()
                    for (key in store.rangeEntries.keys) {
                        // Strings compare lexicographically. With from "b" and to "d", keys "c"
                        // and "d" stay, while "a", "e" and "da" go, since "da" sorts after "d".
                        if (key >= from && key <= to) {
                            continue
                        }
                        // Keys are gathered first and removed afterwards, because removing from
                        // the map while iterating its key set would break the iteration.
                        outside.add(key)
                    }
                    for (key in outside) {
                        store.rangeEntries.remove(key)
                    }
                    for (entry in ranges.entries) {
                        store.rangeEntries.put(entry.key as String, entry.value as List<*>)
                    }
                    store.setVersion(store.version.intValue + 1)
                }
                return Unit
            }
        }
    }
}

// The InfiniteTransition.run lambdas of kind 8: the duration scale of the scope's context, the
// wait for a positive scale, and the frame callback (reaching the transition's private clock).
private fun ScaleReader(scope: CoroutineScope, kind: Int): () -> Float = { scope.coroutineContext.durationScale }

/**
 * The wait condition for kind 8: the scale's snapshot flow is read until its first positive value,
 * which ends the pause.
 */
private fun ScalePredicate(kind: Int, completion: Continuation<Any?>?): suspend (Float) -> Boolean = { it > 0f }

/**
 * Handles one frame. The time comes from the override state when it holds one, else from the frame
 * time. The start time and all animations are reset when the start time is unspecified or the
 * context scale differs from the recorded scale. A zero scale skips every animation to its end.
 */
private fun FrameLambda(override: Any?, transition: Any?, durationScale: Ref.FloatRef, scope: CoroutineScope, kind: Int): (Long) -> Unit = { frameTimeNanos ->
    val owner = LoopingTransition::class.java.name
    val infinite = transition as LoopingTransition
    val currentTimeNanos = (override as MutableState<State<Long>?>).value?.value ?: frameTimeNanos
    if (PrivateAccess.get(owner, "startTimeNanos", infinite) as Long == AnimationConstants.UnspecifiedTime || durationScale.element != scope.coroutineContext.durationScale) {
        PrivateAccess.set(owner, "startTimeNanos", infinite, frameTimeNanos)
        infinite.animations.forEach { it.reset() }
        durationScale.element = scope.coroutineContext.durationScale
    }
    if (durationScale.element == 0f) {
        infinite.animations.forEach { it.skipToEnd() }
    } else {
        // Play time is the elapsed time divided by the scale. Example: current 3,000,000 ns, start
        // 1,000,000 ns and scale 2 give 1,000,000 ns.
        val playTimeNanos = ((currentTimeNanos - PrivateAccess.get(owner, "startTimeNanos", infinite) as Long) / durationScale.element).toLong()
        PrivateAccess.call(owner, "onFrame", infinite, playTimeNanos)
    }
}

// Kind 5 (Room's TriggerBasedInvalidationTracker.createFlow): the tracker's private table
// observer counts, database and version flow, and its two flow lambdas.
private const val TRACKER = "androidx.room.TriggerBasedInvalidationTracker"
/**
 * Class name used by the accessors below to reach the table-state holder's lock, counts and
 * needsSync fields.
 */
private const val TABLE_STATES = "androidx.room.ObservedTableStates"

/**
 * Kind 5 uses these accessors to reach the tracker's table-state holder, database and version flow
 * by field name through PrivateAccess.
 */
private val TableObserver.counter: ObservedTableStates
    get() = PrivateAccess.get(TRACKER, "observedTableStates", this) as ObservedTableStates

private val TableObserver.database: RoomDatabase
    get() = PrivateAccess.get(TRACKER, "database", this) as RoomDatabase

private val TableObserver.invalidations: ObservedTableVersions
    get() = PrivateAccess.get(TRACKER, "observedTableVersions", this) as ObservedTableVersions

private val ObservedTableStates.lock: Any?
    get() = PrivateAccess.get(TABLE_STATES, "lock", this)

/**
 * Kind 5 treats this as a LongArray indexed by table id and changes it only while holding the
 * lock.
 */
private val ObservedTableStates.counts: Any?
    get() = PrivateAccess.get(TABLE_STATES, "tableObserversCount", this)

/**
 * Kind 5 sets this each time a table's observer count moves between zero and one.
 */
private var ObservedTableStates.needsSync: Boolean
    get() = PrivateAccess.get(TABLE_STATES, "needsSync", this) as Boolean
    set(value) = PrivateAccess.set(TABLE_STATES, "needsSync", this, value)

// The sync block run in the query context: the tracker's syncTriggers.
private fun BlockLambda(tracker: TableObserver, completion: Continuation<Any?>?, kind: Int): Any =
    PrivateAccess.create("$TRACKER\$createFlow\$1\$1", tracker, completion)

// The version collector: emits the table names whose versions changed (all of them first).
private fun CollectorLambda(latest: Ref.ObjectRef<Any?>, collector: Any?, names: Any?, tableIds: IntArray, kind: Int): FlowCollector<IntArray> =
    PrivateAccess.create("$TRACKER\$createFlow\$1\$2", latest, true, collector, names, tableIds) as FlowCollector<IntArray>

// Kind 12 (ContentInViewNode.launchAnimation): the node's private request queue, flags and
// scrolling logic, and the library's scroll block that animates the requests into view.
private const val SCROLL_NODE = "androidx.compose.foundation.gestures.ContentInViewNode"

/**
 * Kind 12 uses these accessors to read the node's request queue and scrolling logic and to set its
 * animation and focus-tracking flags by field name.
 */
private val ScrollNode.requests: BringIntoViewRequestPriorityQueue
    get() = PrivateAccess.get(SCROLL_NODE, "bringIntoViewRequests", this) as BringIntoViewRequestPriorityQueue

private val ScrollNode.scrollState: ScrollingLogic
    get() = PrivateAccess.get(SCROLL_NODE, "scrollingLogic", this) as ScrollingLogic

private var ScrollNode.isAnimating: Boolean
    get() = PrivateAccess.get(SCROLL_NODE, "isAnimationRunning", this) as Boolean
    set(value) = PrivateAccess.set(SCROLL_NODE, "isAnimationRunning", this, value)

private var ScrollNode.isTracking: Boolean
    get() = PrivateAccess.get(SCROLL_NODE, "trackingFocusedChild", this) as Boolean
    set(value) = PrivateAccess.set(SCROLL_NODE, "trackingFocusedChild", this, value)

/**
 * Kind 12 calls this on success, and otherwise calls cancelAll with the failure cause.
 */
private fun BringIntoViewRequestPriorityQueue.resumeAll() = resumeAndRemoveAll()

private fun BringIntoViewRequestPriorityQueue.cancelAll(cause: Throwable?) = cancelAndRemoveAll(cause)

// Kind 4 is that scroll block (animation state, node, spec, job); kind 2 is the coroutineScope
// block of AndroidLegacyPlatformTextInputServiceAdapter.startInput (session, initializeRequest,
// adapter, node), which kind 2 of SuspendBranchLambda runs and which never returns.
private fun ScopedBlockLambda(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, kind: Int): suspend NestedScrollScope.() -> Unit =
    PrivateAccess.create(
        if (kind == 4) "$SCROLL_NODE\$launchAnimation\$2\$1"
        else "androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter\$startInput\$2\$1",
        first, second, third, fourth, completion
    ) as suspend NestedScrollScope.() -> Unit

// Kinds 14 and 15 write into the schedule store (ScheduleViewModel) under the names they read it by:
// the load generations, the flat and per-day lesson maps, the cached ranges, the version counter
// and the pending/refresh jobs.
private val ScheduleStore.entriesGeneration: Int get() = refreshCount
/**
 * Kind 15 compares this with its label; kind 14 uses entriesGeneration the same way.
 */
private val ScheduleStore.rangeGeneration: Int get() = restartToken
private val ScheduleStore.entries: MutableMap<String, List<*>> get() = lessonsByDate as MutableMap<String, List<*>>
private val ScheduleStore.entriesByDay: MutableMap<String, List<*>> get() = lessonsByKey as MutableMap<String, List<*>>
private val ScheduleStore.rangeEntries: MutableMap<String, List<*>> get() = cacheByKey as MutableMap<String, List<*>>
/**
 * An int state: kinds 14 and 15 read intValue and write back one more through setVersion.
 */
private val ScheduleStore.version get() = selectedTabIndex
private val ScheduleStore.pendingJob: kotlinx.coroutines.Job? get() = jobLogin
/**
 * Kind 14 cancels the job held here before storing the one it has just launched.
 */
private var ScheduleStore.refreshJob: kotlinx.coroutines.Job?
    get() = jobNews
    set(value) { jobNews = value }
private fun ScheduleStore.setPending(value: Boolean) = setRefreshing(value)
private fun ScheduleStore.setVersion(value: Int) = setSelectedTab(value)
private fun ScheduleStore.Companion.dayKey(day: String, key: String): String = buildKey(day, key)
/**
 * The completion argument is not used; only kind and store reach NewsRefresher.
 */
private fun RefreshLambda(kind: Int, completion: Continuation<Any?>?, store: ScheduleStore) = NewsRefresher(kind, store)

// Kind 0 (repeatOnLifecycle's `mutex.withLock { coroutineScope(block) }`): the library's inner
// coroutineScope block that runs the repeated block.
private fun MutexBlockLambda(block: Any?, completion: Continuation<Any?>?, kind: Int): Any =
    PrivateAccess.create("androidx.lifecycle.RepeatOnLifecycleKt\$repeatOnLifecycle\$3\$1\$1\$1\$1\$1\$1", block, completion)
