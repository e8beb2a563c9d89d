/*
 * Thin suspend helpers pass calls from screen code on to the schedule and calendar models, the
 * support client and widget updates. Two coroutine utilities sit beside them. blockingCall lets a
 * blocking caller run suspend work by starting it on the scope's dispatcher and waiting on a
 * shared deferred. launchOnce uses an AtomicReference, shared by its callers, to decide which
 * launched job gets published.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.calendar.events.CalendarModel
import app.calendar.events.ScheduleViewModel
import z9.ActiveTicketRef
import z9.Group
import z9.Ticket
import app.support.SupportClient
import app.widget.WidgetUpdater
import androidx.compose.runtime.MutableState
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible

suspend fun refreshIfEnabled(viewModel: ScheduleViewModel, flag: MutableState<Boolean>) {
    // When the flag reads false the call does nothing.
    if (flag.value) viewModel.beginSync()
}

suspend fun scrollToDate(viewModel: CalendarModel, date: Calendar) {
    viewModel.selectDay(date, 6)
}

/**
 * Throws NullPointerException before the client is called if the reference holds null.
 */
suspend fun fetchTicketByRef(client: SupportClient, ref: Ref.ObjectRef<String?>) = client.getTicket(ref.element!!)

suspend fun fetchActiveTicket(client: SupportClient, ref: ActiveTicketRef) = client.getTicket(ref.id)

suspend fun fetchTicket(client: SupportClient, ticket: Ticket) = client.getTicket(ticket.id)

suspend fun <T> runInContext(context: CoroutineContext, block: () -> T): T =
    runInterruptible(context, block)

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> blockingCall(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): T {
    // Throws NullPointerException if the scope's context has no dispatcher; the same dispatcher
    // runs both the work and the wait.
    val dispatcher = scope.coroutineContext[ContinuationInterceptor]!!
    val deferred = CompletableDeferred<T>()
    // UNDISPATCHED runs block on the calling thread until its first suspension, and any throwable
    // is stored in the deferred so the waiter receives it.
    GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
        try {
            deferred.complete(block())
        } catch (e: Throwable) {
            deferred.completeExceptionally(e)
        }
    }
    // An interrupt while blocked only restarts the wait; once the deferred is done, getCompleted
    // returns its value or rethrows the stored exception.
    while (!deferred.isCompleted) {
        try {
            return runBlocking(dispatcher) { deferred.await() }
        } catch (e: InterruptedException) {
            // Keep waiting while the work is still running.
        }
    }
    return deferred.getCompleted()
}

suspend fun launchOnce(scope: CoroutineScope, ref: AtomicReference<Job?>, block: suspend CoroutineScope.(previous: Job?) -> Unit): Boolean {
    // Taking the old job out empties the slot so the compare-and-set below can claim it; block
    // receives that old job.
    val previous = ref.getAndSet(null)
    val job = scope.launch { block(previous) }
    // Publish the new job unless another one was stored meanwhile.
    while (true) {
        // Returns true once this job is stored, and false as soon as another caller's job occupies
        // the slot; the launched job keeps running either way.
        if (ref.compareAndSet(null, job)) return true
        if (ref.get() != null) return false
    }
}

internal suspend fun isStaleState(state: androidx.datastore.core.State<*>, latest: androidx.datastore.core.State<*>): Boolean =
    state is androidx.datastore.core.Data<*> && state.version <= latest.version

suspend fun applySelectedGroup(viewModel: ScheduleViewModel, group: Group) {
    viewModel.currentTimetable.value = group
    viewModel.prefs.edit()
        .putString("group_name", group.name)
        .putLong("group_time", group.time)
        .apply()
}

suspend fun updateWidgets(viewModel: ScheduleViewModel) {
    // Any exception from the widget update is swallowed and never reaches the caller.
    runCatching {
        WidgetUpdater.updateAll(viewModel.context)
    }
}

suspend fun setTheme(viewModel: ScheduleViewModel, value: String) {
    viewModel.theme.value = value
}

// The model's visible-date prefetch under the name the decompiled code calls.
private fun CalendarModel.selectDay(date: Calendar, days: Int) = onVisibleDate(date, days)
