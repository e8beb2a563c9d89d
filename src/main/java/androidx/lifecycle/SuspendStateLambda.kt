/*
 * Runs ten unrelated coroutine bodies through one suspend function type, choosing the body by
 * stateIndex: 0 through 8, with any other index taking the last branch. Each constructor fixes the
 * index and places its captured values in six argument slots. invoke builds a fresh copy through
 * create, which writes the receiver into the slot that body reads. It then runs invokeSuspend on
 * that copy, which casts the slots back to their types. Suspending library calls are made through
 * suspendCoroutineUninterceptedOrReturn and small helpers that start a suspend lambda on the
 * caller's continuation, and library-internal classes and fields are reached through PrivateAccess
 * by class name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.lifecycle

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.FileProvider
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.fetch.FetchCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.concurrent.futures.await

import app.ui.SuspendTask

import com.gravitek.untime.R

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

import androidx.compose.ui.MotionDurationScale
import androidx.datastore.core.DataMigration
import app.internal.PrivateAccess
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.Continuation
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.awaitEachGesture
import java.util.concurrent.atomic.AtomicReference

// repeatOnLifecycle's observer: launches the block under the mutex on the start event, cancels it
// on the cancel event and resumes the waiting continuation on ON_DESTROY.
private fun repeatOnLifecycleObserver(
    startEvent: Lifecycle.Event,
    launchedJob: Ref.ObjectRef<Any?>,
    scope: CoroutineScope,
    cancelEvent: Lifecycle.Event,
    cont: CancellableContinuationImpl<Any?>,
    mutex: Mutex,
    block: suspend CoroutineScope.() -> Unit
): LifecycleEventObserver = PrivateAccess.create(
    "androidx.lifecycle.RepeatOnLifecycleKt\$repeatOnLifecycle\$3\$1\$1\$1",
    startEvent, launchedJob, scope, cancelEvent, cont, mutex, block
) as LifecycleEventObserver

/**
 * Class name passed to PrivateAccess by state 3, to call setScaleFactor, and by scaleFactorState,
 * to read the scale factor delegate.
 */
private const val SCALE_IMPL = "androidx.compose.ui.platform.MotionDurationScaleImpl"
/**
 * Class name passed to PrivateAccess by state 5, both to create a mutator and to cancel the
 * mutator it displaces.
 */
private const val MUTATOR = "androidx.compose.foundation.MutatorMutex\$Mutator"



/**
 * Slots one to four are var because create writes the receiver into one of them (first for 1 and
 * 7, second for 3 and 4, third for 6, fourth for 5, 8 and 9); slots five and six are only ever set
 * by constructors.
 */
class SuspendStateLambda private constructor(
    val stateIndex: Int,
    var firstArg: Any?,
    var secondArg: Any?,
    var thirdArg: Any?,
    var fourthArg: Any?,
    val fifthArg: Any?,
    val sixthArg: Any?
) : suspend (Any?) -> Any? {
    /**
     * State 0 puts the scope in slot four, the lifecycle in slot five and the block in slot six;
     * create passes no receiver, so this scope is the one used.
     */
    constructor(lifecycle: Lifecycle, scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) :
        this(0, null, null, null, scope, lifecycle, block)

    /**
     * State 6 puts the worker in slot four, the tracker in slot five and the spec in slot six; the
     * receiver later goes into slot three and is read as the coroutine scope.
     */
    constructor(worker: ListenableWorker, tracker: WorkConstraintsTracker, spec: WorkSpec) :
        this(6, null, null, null, worker, tracker, spec)

    /**
     * State 4 puts the channel in slot three, the animatable in slot four and two states in slots
     * five and six; the receiver goes into slot two as the launch scope.
     */
    constructor(channel: Channel<Any?>, target: Animatable<*, *>, state: State<*>, state1: State<*>) :
        this(4, null, null, channel, target, state, state1)

    /**
     * Used with index 1 and 7; slot one stays null until create stores the receiver there, which
     * only state 7 reads.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, index: Int) :
        this(index, null, second, third, fourth, fifth, sixth)

    /**
     * Used with index 8 and any higher index; create puts the receiver in slot four, which state 8
     * reads as the starting data and the last branch ignores.
     */
    constructor(fifth: Any?, sixth: Any?, index: Int) :
        this(index, null, null, null, null, fifth, sixth)

    /**
     * State 3 uses slot one for the duration-scale holder and slots three to six for recomposer,
     * owner, observer and view; slot two receives the scope.
     */
    constructor(durationScale: Ref.ObjectRef<*>, recomposer: Recomposer, owner: LifecycleOwner, observer: LifecycleEventObserver, view: View) :
        this(3, durationScale, null, recomposer, owner, observer, view)

    /**
     * State 5 puts the mutex in slot five and the block in slot six; the receiver goes into slot
     * four as the scope whose Job owns the mutation.
     */
    constructor(mutex: MutatorMutex, block: suspend () -> Any?) :
        this(5, null, null, null, null, mutex, block)

    /**
     * State 2 fills all six slots itself, so create copies them and drops the receiver.
     */
    constructor(
        attachment: z9.SupportAttachment,
        context: Context,
        service: app.support.SupportClient,
        url: String,
        image: MutableState<*>,
        progress: MutableState<*>
    ) : this(2, attachment, context, service, url, image, progress)

    /** The decompiled launch form `(..., null)`: the null is the unused completion continuation. */
    constructor(
        attachment: z9.SupportAttachment,
        context: Context,
        service: app.support.SupportClient,
        url: String,
        image: MutableState<*>,
        progress: MutableState<*>,
        completion: kotlin.coroutines.Continuation<*>?
    ) : this(attachment, context, service, url, image, progress)

    // Copies the captured values and stores the receiver in the slot the block reads it from.
    fun create(receiver: Any?): SuspendStateLambda = when (stateIndex) {
        // No receiver is stored: state 0 keeps the scope captured at construction.
        0 -> SuspendStateLambda(fifthArg as Lifecycle, fourthArg as CoroutineScope, sixthArg as suspend CoroutineScope.() -> Unit)
        // The copy keeps index 1 even though this branch was reached for that index.
        1 -> SuspendStateLambda(secondArg, thirdArg, fourthArg, fifthArg, sixthArg, 1).also { it.firstArg = receiver }
        2 -> SuspendStateLambda(
            firstArg as z9.SupportAttachment,
            secondArg as Context,
            thirdArg as app.support.SupportClient,
            fourthArg as String,
            fifthArg as MutableState<*>,
            sixthArg as MutableState<*>
        )
        // Slot two of the copy is left null by the constructor, so the receiver set afterwards is
        // what state 3 reads as its scope.
        3 -> SuspendStateLambda(
            firstArg as Ref.ObjectRef<*>,
            thirdArg as Recomposer,
            fourthArg as LifecycleOwner,
            fifthArg as LifecycleEventObserver,
            sixthArg as View
        ).also { it.secondArg = receiver }
        4 -> SuspendStateLambda(thirdArg as Channel<Any?>, fourthArg as Animatable<*, *>, fifthArg as State<*>, sixthArg as State<*>)
            .also { it.secondArg = receiver }
        // Storing the receiver in slot four lets state 5 find the scope whose Job the mutator is
        // tied to.
        5 -> SuspendStateLambda(fifthArg as MutatorMutex, sixthArg as suspend () -> Any?).also { it.fourthArg = receiver }
        // Slot three receives the scope used to launch the constraint monitor in state 6.
        6 -> SuspendStateLambda(fourthArg as ListenableWorker, fifthArg as WorkConstraintsTracker, sixthArg as WorkSpec).also { it.thirdArg = receiver }
        7 -> SuspendStateLambda(secondArg, thirdArg, fourthArg, fifthArg, sixthArg, 7).also { it.firstArg = receiver }
        // Any index other than 0 to 8 is rebuilt as 9, so it still reaches the last branch.
        8 -> SuspendStateLambda(fifthArg, sixthArg, 8).also { it.fourthArg = receiver }
        else -> SuspendStateLambda(fifthArg, sixthArg, 9).also { it.fourthArg = receiver }
    }

    /**
     * A new copy per call keeps this instance unchanged as a template: invoking a state 5 instance
     * with two different scopes gives two copies, each holding its own scope in slot four.
     */
    override suspend fun invoke(receiver: Any?): Any? = create(receiver).invokeSuspend()

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(): Any? {
        // Every branch returns Unit except state 5, which returns the block's result, state 6,
        // which returns the worker's Result, and state 8, which returns the migrated data.
        return when (stateIndex) {
            0 -> {
                val lifecycle = fifthArg as Lifecycle
                // A destroyed lifecycle returns at once, before any observer is registered.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return Unit
                // Ref holders let the finally block see the job and the observer that are set
                // inside the suspending lambda and the observer.
                val launchedJob = Ref.ObjectRef<Any?>()
                val observer = Ref.ObjectRef<Any?>()
                try {
                    val scope = fourthArg as CoroutineScope
                    val block = sixthArg as suspend CoroutineScope.() -> Unit
                    // Suspends until the observer resumes the continuation; cancellation of the
                    // caller also ends the wait and goes through the finally.
                    suspendCoroutineUninterceptedOrReturn<Any?> { uCont ->
                        val cont = CancellableContinuationImpl(uCont.intercepted(), 1)
                        cont.initCancellability()
                        val mutex = Mutex()
                        // The block is launched under the mutex on ON_RESUME and cancelled on
                        // ON_PAUSE, so it runs again on each resume.
                        val lifecycleObserver = repeatOnLifecycleObserver(Lifecycle.Event.ON_RESUME, launchedJob, scope, Lifecycle.Event.ON_PAUSE, cont, mutex, block)
                        // The observer is recorded before addObserver, so the finally block can
                        // unregister it on every path that got this far.
                        observer.element = lifecycleObserver
                        lifecycle.addObserver(lifecycleObserver)
                        cont.getResult()
                    }
                } finally {
                    (launchedJob.element as Job?)?.cancel(null)
                    val registered = observer.element as LifecycleObserver?
                    if (registered != null) {
                        lifecycle.removeObserver(registered)
                    }
                }
                Unit
            }
            1 -> {
                // runCatching keeps a fetch failure from escaping, so the loading flag below is
                // always cleared.
                val result = runCatching {
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        onIo(cont) { FetchCoroutine(5).run() }
                    } as List<*>
                }
                val onLoaded = secondArg as () -> Unit
                val news = thirdArg as MutableState<Any?>
                // A successful result replaces the news state even when it is empty, but the
                // loaded callback runs only for a non-empty list.
                result.onSuccess { list ->
                    news.value = list
                    if (list.isNotEmpty()) {
                        onLoaded.invoke()
                    }
                }
                val context = fourthArg as Context
                val error = fifthArg as MutableState<Any?>
                // Any captured exception sets the error text from resources; the news state keeps
                // its previous value.
                if (result.exceptionOrNull() != null) {
                    error.value = context.getString(R.string.news_load_error)
                }
                val loading = sixthArg as MutableState<Any?>
                // Cleared on both outcomes, after success and error handling.
                loading.value = false
                Unit
            }
            // Downloads an attachment and either shows it as an image or hands it to another app;
            // the outer finally clears the progress state whatever happens.
            2 -> {
                val progress = sixthArg as MutableState<Any?>
                val item = firstArg as z9.SupportAttachment
                val context = secondArg as Context
                try {
                    try {
                        val service = thirdArg as app.support.SupportClient
                        val url = fourthArg as String
                        // The download runs on the IO dispatcher, and the caller resumes with the
                        // downloaded file.
                        val file = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                            onIo(cont) { service.downloadAttachment(url, item) }
                        } as File
                        // Image types are decoded on IO and shown through the image state; a null
                        // bitmap produces an error toast instead.
                        if (item.mimeType.startsWith("image/")) {
                            val bitmap = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                                onIo(cont) { SuspendTask(file, 1).run() }
                            } as Bitmap?
                            if (bitmap != null) {
                                val image = fifthArg as MutableState<Any?>
                                image.value = bitmap.asImageBitmap()
                            } else {
                                Toast.makeText(context, context.getString(R.string.image_open_error), 0).show()
                            }
                        } else {
                            // Other types are exposed as a content URI whose authority is the
                            // package name plus ".fileprovider".
                            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                            val intent = Intent("android.intent.action.VIEW")
                                .setDataAndType(uri, if (item.mimeType.isBlank()) "*/*" else item.mimeType)
                                .addFlags(268435457)
                            // A failed launch, such as no matching activity, is reported with a
                            // toast, not thrown.
                            try {
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(context, context.getString(R.string.file_open_no_app), 0).show()
                            }
                        }
                    } catch (e: Exception) {
                        // Download or decode failures show the exception's localized message,
                        // falling back to a resource string when that is null.
                        val message = e.localizedMessage ?: context.getString(R.string.file_download_error)
                        Toast.makeText(context, message, 0).show()
                    }
                } finally {
                    progress.value = null
                }
                Unit
            }
            3 -> {
                val observer = fifthArg as LifecycleEventObserver
                val owner = fourthArg as LifecycleOwner
                var job: Job? = null
                try {
                    val scope = secondArg as CoroutineScope
                    // With no duration scale in the holder, no scale collector is launched and
                    // only the recomposer runs.
                    val durationScale = (firstArg as Ref.ObjectRef<*>).element as MotionDurationScale?
                    if (durationScale != null) {
                        val scaleFlow = PrivateAccess.call("androidx.compose.ui.platform.WindowRecomposer_androidKt", "getAnimationScaleFlowFor", null, (sixthArg as View).context.applicationContext) as StateFlow<Float>
                        // Seeds the current scale before collecting, so animations use the right
                        // factor before the flow's first emission.
                        durationScale.scaleFactorState.floatValue = (scaleFlow.value as Number).toFloat()
                        // Each later scale value from the flow is written through setScaleFactor
                        // for as long as this job runs.
                        job = scope.launch { scaleFlow.collect { PrivateAccess.call(SCALE_IMPL, "setScaleFactor", durationScale, it) } }
                    }
                    val recomposer = thirdArg as Recomposer
                    // Suspends for as long as the recomposer runs; the finally block then cancels
                    // the collector and removes the lifecycle observer.
                    recomposer.runRecomposeAndApplyChanges()
                } finally {
                    job?.cancel(null)
                    owner.lifecycle.removeObserver(observer)
                }
                Unit
            }
            4 -> {
                val channel = thirdArg as Channel<Any?>
                val scope = secondArg as CoroutineScope
                val iterator = channel.iterator()
                // Suspends until an element arrives, and ends the loop once the channel is closed
                // and drained.
                while (suspendCoroutineUninterceptedOrReturn<Any?> { cont -> iterator.hasNextOrSuspend(cont) } as Boolean) {
                    val element = iterator.next()
                    // Prefer the most recent value already waiting in the channel.
                    val latest = channel.tryReceive().getOrNull() ?: element
                    // With a, b and c queued, next gives a and tryReceive gives b, so b is
                    // animated; the next pass gets c and launches it, and a is never launched.
                    scope.launch(
                        block =
                        SuspendBranchLambda(latest, fourthArg as Animatable<*, *>, fifthArg as State<*>, sixthArg as State<*>, null, 7) as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            5 -> {
                val mutatorMutex = fifthArg as MutatorMutex
                val scope = fourthArg as CoroutineScope
                // The mutator is tied to the receiver scope's Job; the non-null assertion throws
                // if that scope has no Job.
                val mutator = PrivateAccess.create(MUTATOR, MutatePriority.Default, scope.coroutineContext.get(Job)!! as Job)
                val current = mutatorMutex.currentMutatorField
                // Installs this mutator in place of the current one; the inner loop retries while
                // the field still holds the same previous value, and the outer loop rereads the
                // field once it has changed.
                acquire@ while (true) {
                    val previous = current.get()
                    if (previous != null && MutatePriority.Default.compareTo(MutatePriority.Default) < 0) {
                        throw CancellationException("Current mutation had a higher priority")
                    }
                    do {
                        if (current.compareAndSet(previous, mutator)) {
                            if (previous != null) {
                                // The displaced mutator is cancelled only after the swap succeeds,
                                // so its holder can release the mutex this call waits for next.
                                PrivateAccess.call(MUTATOR, "cancel", previous)
                            }
                            break@acquire
                        }
                    } while (current.get() === previous)
                }
                // Exclusive access comes from the mutex, taken after the mutator is installed, so
                // at most one block runs at a time.
                val lock = mutatorMutex.mutexField
                val block = sixthArg as (Continuation<Any?>) -> Any?
                suspendCoroutineUninterceptedOrReturn<Any?> { cont -> lock.lockOrSuspend(cont) }
                try {
                    try {
                        // The block is called with this continuation, so its result becomes this
                        // branch's result.
                        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> block.invoke(cont) }
                    } finally {
                        // Clears the field only while it still holds this mutator; if a newer
                        // mutator replaced it, the field is left alone.
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                    }
                } finally {
                    // Unlocked after the mutator field is cleared, on every exit path.
                    lock.unlock(null)
                }
            }
            6 -> {
                val worker = fourthArg as ListenableWorker
                val scope = thirdArg as CoroutineScope
                // -256 means no stop reason has been recorded.
                val stopReason = AtomicInteger(-256)
                val future = worker.startWork()
                // Launches a monitor coroutine that shares the tracker, spec, stop reason holder
                // and future with this call.
                val job = scope.launch(
                    block =
                    SuspendBranchLambda(fifthArg as WorkConstraintsTracker, sixthArg as WorkSpec, stopReason, future, null, 10) as suspend CoroutineScope.() -> Unit
                )
                try {
                    // The delegated worker's Result becomes this branch's result.
                    future.await() as ListenableWorker.Result
                } catch (e: CancellationException) {
                    Logger.get().debug(Logger.tagWithPrefix("ConstraintTrkngWrkr"), "Delegated worker " + worker.javaClass + " was cancelled", e)
                    // A cancelled future with a recorded stop reason is reported as unsatisfied
                    // constraints carrying that reason; any other cancellation is rethrown as it
                    // is.
                    if (future.isCancelled && stopReason.get() != -256) {
                        throw ConstraintTrackingWorker.ConstraintUnsatisfiedException(stopReason.get())
                    }
                    throw e
                } catch (e: Throwable) {
                    Logger.get().error(
                        Logger.tagWithPrefix("ConstraintTrkngWrkr"),
                        "Delegated worker " + worker.javaClass + " threw exception in startWork.",
                        e
                    )
                    throw e
                } finally {
                    // The monitor is cancelled on success, cancellation and failure alike.
                    job.cancel(null)
                }
            }
            7 -> {
                val pointerScope = secondArg as PointerInputScope
                val scope = firstArg as CoroutineScope
                // Wraps the pointer scope in a press scope, which the gesture block receives with
                // the four callbacks.
                val pressScope = PressGestureScopeImpl(pointerScope)
                val gestureBlock = tapGestureBlock(
                    scope,
                    thirdArg,
                    fourthArg,
                    fifthArg,
                    sixthArg,
                    pressScope,
                    null
                )
                // Runs the tap block once for each gesture, for as long as pointer input
                // continues.
                pointerScope.awaitEachGesture(gestureBlock)
                Unit
            }
            8 -> {
                val migrations = fifthArg as List<*>
                val cleanups = sixthArg as ArrayList<Any?>
                val iterator = migrations.iterator()
                // Folds the migrations over the starting data, so each one sees the result of the
                // earlier ones.
                var data: Any? = fourthArg
                while (iterator.hasNext()) {
                    val migration = iterator.next() as DataMigration<Any?>
                    val shouldMigrate = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        migration.shouldMigrateOrSuspend(data, cont)
                    } as Boolean
                    // With migrations A and B, where only A applies, the result is
                    // A.migrate(start) and cleanups gains A's cleanUp; B's migrate is never
                    // called.
                    if (shouldMigrate) {
                        // Cleanups are only collected here, in migration order, into the caller's
                        // list; none is run.
                        cleanups.add(suspend { migration.cleanUp() })
                        val migrate = migration::migrate as (Any?, Continuation<Any?>) -> Any?
                        val previous = data
                        data = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                            migrate.invoke(previous, cont)
                        }
                    }
                }
                data
            }
            else -> {
                // Holding the shared lock across the check and the timestamp write keeps
                // concurrent calls from overlapping.
                val lock = app.support.Analytics.lock
                val prefs = fifthArg as SharedPreferences
                val ctx = sixthArg as Context
                suspendCoroutineUninterceptedOrReturn<Any?> { cont -> lock.lockOrSuspend(cont) }
                try {
                    val now = System.currentTimeMillis()
                    val lastVisit = prefs.getLong("analytics_last_visit_at", 0L)
                    // The window is 30 × 60 × 1000 = 1,800,000 ms; a missing timestamp reads as 0,
                    // so the first call always reports.
                    val shouldReport = now - lastVisit >= 30 * 60 * 1000L
                    if (shouldReport) {
                        val user = app.support.Analytics.visitorId(ctx)
                        // Without a visitor id nothing is sent and the timestamp stays, so a later
                        // call tries again.
                        if (user != null) {
                            val result = runCatching {
                                app.support.Analytics.sendVisit(user, null, null, true, app.support.Analytics.clientInfo(ctx))
                            }
                            // The timestamp moves only after a successful send, so a failed send
                            // is retried on the next call.
                            if (result.isSuccess) {
                                prefs.edit().putLong("analytics_last_visit_at", now).apply()
                            }
                        }
                    }
                } finally {
                    lock.unlock(null)
                }
                Unit
            }
        }
    }
}

// State 7 (detectTapGestures): the library's per-gesture block, taking the scope, onPress,
// onLongPress, onDoubleTap, onTap and the press scope.
private fun tapGestureBlock(
    scope: CoroutineScope,
    onPress: Any?,
    onLongPress: Any?,
    onDoubleTap: Any?,
    onTap: Any?,
    pressScope: PressGestureScopeImpl,
    completion: Continuation<Any?>?
): suspend AwaitPointerEventScope.() -> Unit = PrivateAccess.create(
    "androidx.compose.foundation.gestures.TapGestureDetectorKt\$detectTapGestures\$2\$1",
    scope, onPress, onLongPress, onDoubleTap, onTap, pressScope, completion
) as suspend AwaitPointerEventScope.() -> Unit

// Private library fields read by reflection, and suspend calls made with the caller's continuation.
private val MotionDurationScale.scaleFactorState get() = PrivateAccess.get(SCALE_IMPL, "scaleFactor\$delegate", this) as MutableFloatState
/**
 * Starts hasNext on the given continuation, returning either its result or the suspended marker
 * that suspendCoroutineUninterceptedOrReturn expects.
 */
private fun ChannelIterator<Any?>.hasNextOrSuspend(cont: Continuation<Any?>): Any? = (suspend { hasNext() }).startCoroutineUninterceptedOrReturn(cont)
/**
 * The mutex's private current-mutator reference that state 5 swaps its own mutator into.
 */
private val MutatorMutex.currentMutatorField get() = PrivateAccess.get(MutatorMutex::class.java.name, "currentMutator", this) as AtomicReference<Any?>
/**
 * The mutex's private lock that state 5 holds while the block runs.
 */
private val MutatorMutex.mutexField get() = PrivateAccess.get(MutatorMutex::class.java.name, "mutex", this) as Mutex
/**
 * Locks with a null owner on the given continuation, returning the suspended marker while it
 * waits.
 */
private fun Mutex.lockOrSuspend(cont: Continuation<Any?>): Any? = (suspend { lock(null) }).startCoroutineUninterceptedOrReturn(cont)
/**
 * Calls shouldMigrate on the given continuation, returning its Boolean or the suspended marker.
 */
private fun DataMigration<Any?>.shouldMigrateOrSuspend(data: Any?, cont: Continuation<Any?>): Any? = (suspend { shouldMigrate(data) }).startCoroutineUninterceptedOrReturn(cont)

// The decompiled withContext(Dispatchers.IO, block) call, made with the caller's continuation.
private fun onIo(cont: Continuation<Any?>, block: suspend CoroutineScope.() -> Any?): Any? =
    (suspend { withContext(Dispatchers.IO, block) }).startCoroutineUninterceptedOrReturn(cont)
