package androidx.lifecycle

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.core.content.FileProvider

import app.ui.SuspendTask

import com.gravitek.untime.R

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

import r1.b2_2
import r1.f3_2
import r1.h3_2

import app.language.f2_2

/**
 * stateIndex picks which body invokeSuspend runs, and the meaning of each argument slot depends on
 * that state.
 */
class h0_2 private constructor(
    val stateIndex: Int,
    var firstArg: Any?,
    var secondArg: Any?,
    var thirdArg: Any?,
    var fourthArg: Any?,
    val fifthArg: Any?,
    val sixthArg: Any?
) {
    constructor(lifecycle: q0_2, scope: gb.w_2, block: b0.f0_2) :
        this(0, null, null, null, scope, lifecycle, block)

    constructor(worker: h5.v_2, tracker: f1.f_2, spec: p5.o_2) :
        this(6, null, null, null, worker, tracker, spec)

    constructor(channel: ib.i, target: s.c_2, state: State<*>, state1: State<*>) :
        this(4, null, null, channel, target, state, state1)

    /**
     * Used by states 1 and 7, whose receiver later goes into firstArg.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, index: Int) :
        this(index, null, second, third, fourth, fifth, sixth)

    /**
     * Used by states 8 and 9, whose receiver later goes into fourthArg.
     */
    constructor(fifth: Any?, sixth: Any?, index: Int) :
        this(index, null, null, null, null, fifth, sixth)

    constructor(durationScale: Ref.ObjectRef<*>, recomposer: Recomposer, owner: t_2, observer: f3_2, view: View) :
        this(3, durationScale, null, recomposer, owner, observer, view)

    constructor(mutex: s.l0_2, block: wa.c_2) :
        this(5, null, null, null, null, mutex, block)

    constructor(
        attachment: z9.Attachment,
        context: Context,
        service: app.support.ApiService,
        url: String,
        image: MutableState<*>,
        progress: MutableState<*>
    ) : this(2, attachment, context, service, url, image, progress)

    // Copies the captured values and stores the receiver in the slot the block reads it from.
    fun create(receiver: Any?): h0_2 = when (stateIndex) {
        // States 0 and 2 take no receiver. Their bodies read only the captured values.
        0 -> h0_2(fifthArg as q0_2, fourthArg as gb.w_2, sixthArg as b0.f0_2)
        1 -> h0_2(secondArg, thirdArg, fourthArg, fifthArg, sixthArg, 1).also { it.firstArg = receiver }
        2 -> h0_2(
            firstArg as z9.Attachment,
            secondArg as Context,
            thirdArg as app.support.ApiService,
            fourthArg as String,
            fifthArg as MutableState<*>,
            sixthArg as MutableState<*>
        )
        3 -> h0_2(
            firstArg as Ref.ObjectRef<*>,
            thirdArg as Recomposer,
            fourthArg as t_2,
            fifthArg as f3_2,
            sixthArg as View
        ).also { it.secondArg = receiver }
        4 -> h0_2(thirdArg as ib.i, fourthArg as s.c_2, fifthArg as State<*>, sixthArg as State<*>)
            .also { it.secondArg = receiver }
        5 -> h0_2(fifthArg as s.l0_2, sixthArg as wa.c_2).also { it.fourthArg = receiver }
        6 -> h0_2(fourthArg as h5.v_2, fifthArg as f1.f_2, sixthArg as p5.o_2).also { it.thirdArg = receiver }
        7 -> h0_2(secondArg, thirdArg, fourthArg, fifthArg, sixthArg, 7).also { it.firstArg = receiver }
        8 -> h0_2(fifthArg, sixthArg, 8).also { it.fourthArg = receiver }
        else -> h0_2(fifthArg, sixthArg, 9).also { it.fourthArg = receiver }
    }

    /**
     * Runs a fresh copy, so one instance can be invoked more than once without the calls sharing
     * receiver slots.
     */
    suspend fun invoke(receiver: Any?): Any? = create(receiver).invokeSuspend()

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(): Any? {
        return when (stateIndex) {
            0 -> {
                val lifecycle = fifthArg as q0_2
                // A lifecycle that is already destroyed never gets an observer, and the block
                // never runs.
                if (lifecycle.h() == o_2.DESTROYED) return Unit
                val launchedJob = Ref.ObjectRef<Any?>()
                val observer = Ref.ObjectRef<Any?>()
                try {
                    val scope = fourthArg as gb.w_2
                    val block = sixthArg as b0.f0_2
                    suspendCoroutineUninterceptedOrReturn<Any?> { uCont ->
                        val cont = gb.h_2(1, x8.b_2.L(uCont))
                        cont.s()
                        val mutex = ob.c_2()
                        val lifecycleObserver = g0_2(n_2.ON_RESUME, launchedJob, scope, n_2.ON_PAUSE, cont, mutex, block)
                        observer.element = lifecycleObserver
                        lifecycle.a(lifecycleObserver)
                        cont.r()
                    }
                } finally {
                    (launchedJob.element as gb.b1_2?)?.cancel(null)
                    val registered = observer.element as r_2?
                    if (registered != null) {
                        lifecycle.j(registered)
                    }
                }
                Unit
            }
            1 -> {
                val result = runCatching {
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        gb.z_2.E(nb.d_2.j, app.fetch.LoadTask(2, null, 5), cont)
                    } as List<*>
                }
                val onLoaded = secondArg as wa.a_2
                val news = thirdArg as MutableState<Any?>
                // The list is published even when empty, but the loaded callback fires only when
                // it has items.
                result.onSuccess { list ->
                    news.value = list
                    if (list.isNotEmpty()) {
                        onLoaded.invoke()
                    }
                }
                val context = fourthArg as Context
                val error = fifthArg as MutableState<Any?>
                if (result.exceptionOrNull() != null) {
                    error.value = context.getString(R.string.news_load_error)
                }
                val loading = sixthArg as MutableState<Any?>
                // Loading is cleared after both success and failure.
                loading.value = false
                Unit
            }
            2 -> {
                val progress = sixthArg as MutableState<Any?>
                val item = firstArg as z9.Attachment
                val context = secondArg as Context
                try {
                    try {
                        val service = thirdArg as app.support.ApiService
                        val url = fourthArg as String
                        val file = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                            gb.z_2.E(nb.d_2.j, app.remote.DownloadTask(service, url, item, null, 1), cont)
                        } as File
                        if (item.mimeType.startsWith("image/")) {
                            val bitmap = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                                gb.z_2.E(nb.d_2.j, SuspendTask(file, null, 1), cont)
                            } as Bitmap?
                            if (bitmap != null) {
                                val image = fifthArg as MutableState<Any?>
                                image.value = z0.e_2(bitmap)
                            } else {
                                Toast.makeText(context, context.getString(R.string.image_open_error), 0).show()
                            }
                        } else {
                            // The authority must match the one this file provider is registered
                            // under, or getUriForFile throws.
                            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                            val intent = Intent("android.intent.action.VIEW")
                                .setDataAndType(uri, if (item.mimeType.isBlank()) "*/*" else item.mimeType)
                                .addFlags(268435457)
                            // A missing handler gets its own message rather than the generic
                            // download error.
                            try {
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(context, context.getString(R.string.file_open_no_app), 0).show()
                            }
                        }
                    } catch (e: Exception) {
                        // Falls back to the string resource when the exception has no message.
                        val message = e.localizedMessage ?: context.getString(R.string.file_download_error)
                        Toast.makeText(context, message, 0).show()
                    }
                } finally {
                    // Progress is cleared on every exit path, including cancellation.
                    progress.value = null
                }
                Unit
            }
            3 -> {
                val observer = fifthArg as f3_2
                val owner = fourthArg as t_2
                var job: gb.b1_2? = null
                try {
                    val scope = secondArg as gb.w_2
                    val durationScale = (firstArg as Ref.ObjectRef<*>).element as b2_2?
                    if (durationScale != null) {
                        val scaleFlow = h3_2.a((sixthArg as View).context.applicationContext)
                        durationScale.h.floatValue = (scaleFlow.value as Number).toFloat()
                        // The scale is seeded from the flow's current value before collecting
                        // starts, so the first frames already use it.
                        job = gb.z_2.v(scope, null, null, e0_2(scaleFlow, durationScale, null, 26), 3)
                    }
                    val recomposer = thirdArg as Recomposer
                    // This suspends until the recomposer stops. The finally block then cancels the
                    // scale job and detaches the observer.
                    recomposer.runRecomposeAndApplyChanges()
                } finally {
                    job?.cancel(null)
                    owner.g().j(observer)
                }
                Unit
            }
            4 -> {
                val channel = thirdArg as ib.i
                val scope = secondArg as gb.w_2
                val iterator = channel.iterator()
                // The loop ends when the channel closes. Each element launches its own coroutine,
                // which is not awaited.
                while (suspendCoroutineUninterceptedOrReturn<Any?> { cont -> iterator.b(cont) } as Boolean) {
                    val element = iterator.c()
                    // Prefer the most recent value already waiting in the channel.
                    val latest = ib.l_2.a(channel.f()) ?: element
                    gb.z_2.v(
                        scope, null, null,
                        f0_2(latest, fourthArg as s.c_2, fifthArg as State<*>, sixthArg as State<*>, null, 7),
                        3
                    )
                }
                Unit
            }
            5 -> {
                val mutatorMutex = fifthArg as s.l0_2
                val scope = fourthArg as gb.w_2
                // The scope's context must carry a job, or the non-null assertion throws before
                // anything is claimed.
                val mutator = s.k0_2(scope.coroutineContext.get(gb.t_2.i)!! as gb.b1_2)
                val current = mutatorMutex.a
                acquire@ while (true) {
                    val previous = current.get() as s.k0_2?
                    if (previous != null && s.j0_2.Default.compareTo(s.j0_2.Default) < 0) {
                        throw CancellationException("Current mutation had a higher priority")
                    }
                    do {
                        // Claim the slot before taking the lock. The displaced mutator is
                        // cancelled here, so this one waits on the lock only until that mutator
                        // unwinds and releases it.
                        if (current.compareAndSet(previous, mutator)) {
                            if (previous != null) {
                                previous.a.cancel(k1.v_2("Mutation interrupted", 1))
                            }
                            break@acquire
                        }
                    } while (current.get() === previous)
                }
                val lock = mutatorMutex.b
                val block = sixthArg as wa.c_2
                suspendCoroutineUninterceptedOrReturn<Any?> { cont -> lock.h(cont) }
                try {
                    try {
                        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> block.invoke(cont) }
                    } finally {
                        // Clear the slot only while it still holds this mutator. If a newer
                        // mutator has already replaced it, that one keeps the slot, and the loop
                        // exits once the read no longer matches.
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                    }
                } finally {
                    lock.a(null)
                }
            }
            6 -> {
                val worker = fourthArg as h5.v_2
                val scope = thirdArg as gb.w_2
                // -256 means no stop reason has been recorded.
                val stopReason = AtomicInteger(-256)
                val future = worker.b()
                val job = gb.z_2.v(
                    scope, null, null,
                    f0_2(fifthArg as f1.f_2, sixthArg as p5.o_2, stopReason, future, null, 10),
                    3
                )
                try {
                    suspendCoroutineUninterceptedOrReturn<Any?> { cont -> x8.b_2.r(future, cont) } as h5.u_2
                } catch (e: CancellationException) {
                    h5.w_2.e().b(s5.g_2.a_3, "Delegated worker " + worker.javaClass + " was cancelled", e)
                    // A stop reason is reported only when the future itself was cancelled and the
                    // launched watcher recorded one. Any other cancellation is rethrown unchanged.
                    if (future.isCancelled && stopReason.get() != -256) {
                        throw s5.a_2(stopReason.get())
                    }
                    throw e
                } catch (e: Throwable) {
                    h5.w_2.e().b(
                        s5.g_2.a_3,
                        "Delegated worker " + worker.javaClass + " threw exception in startWork.",
                        e
                    )
                    throw e
                } finally {
                    // Runs on success, failure and cancellation alike, so the watcher coroutine
                    // never outlives this call.
                    job.cancel(null)
                }
            }
            7 -> {
                val pointerScope = secondArg as k1.w_2
                val scope = firstArg as gb.w_2
                val pressScope = v.a1_2(pointerScope)
                val gestureBlock = f2_2(
                    scope,
                    thirdArg as wa.f_2,
                    fourthArg as wa.c_2,
                    fifthArg as wa.c_2,
                    sixthArg as wa.c_2,
                    pressScope,
                    null
                )
                suspendCoroutineUninterceptedOrReturn<Any?> { cont -> v.p1_2.d(pointerScope, gestureBlock, cont) }
                Unit
            }
            8 -> {
                val migrations = fifthArg as List<*>
                val cleanups = sixthArg as ArrayList<Any?>
                val iterator = migrations.iterator()
                var data: Any? = fourthArg
                while (iterator.hasNext()) {
                    val migration = iterator.next() as x3.c_2
                    // Each check sees the data produced by earlier migrations, not the original
                    // value. With an empty list the input comes back unchanged.
                    val shouldMigrate = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                        migration.a(data, cont)
                    } as Boolean
                    if (shouldMigrate) {
                        // The cleanup is registered before the migration runs, so it is kept even
                        // if migrate throws.
                        cleanups.add(v3.e_2(migration, null, 0))
                        val migrate = migration.b
                        val view = x3.e_2(migration.e.value as SharedPreferences, migration.f)
                        val previous = data
                        data = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                            migrate.invoke(view, previous, cont)
                        }
                    }
                }
                data
            }
            else -> {
                val lock = app.support.Analytics.lock
                val prefs = fifthArg as SharedPreferences
                val ctx = sixthArg as Context
                // Holding the shared lock across read, send and write keeps two callers from both
                // passing the time check and sending twice.
                suspendCoroutineUninterceptedOrReturn<Any?> { cont -> lock.h(cont) }
                try {
                    val now = System.currentTimeMillis()
                    val lastVisit = prefs.getLong("analytics_last_visit_at", 0L)
                    // 30 * 60 * 1000 = 1,800,000 ms, so at most one visit per 30 minutes. With no
                    // stored value the default is 0, which makes the first run always report.
                    val shouldReport = now - lastVisit >= 30 * 60 * 1000L
                    if (shouldReport) {
                        val user = app.support.Analytics.visitorId(ctx)
                        if (user != null) {
                            val result = runCatching {
                                app.support.Analytics.sendVisit(user, null, null, true, app.support.Analytics.clientInfo(ctx))
                            }
                            // The timestamp is stored only after a successful send, so a failed
                            // send is retried on the next call.
                            if (result.isSuccess) {
                                prefs.edit().putLong("analytics_last_visit_at", now).apply()
                            }
                        }
                    }
                } finally {
                    lock.a(null)
                }
                Unit
            }
        }
    }
}
