/*
 * Runs one of several no-argument actions, picked by kind, on two untyped operands. Each branch
 * casts the operands to the types it needs, so a wrong pairing fails with ClassCastException when
 * invoked. Kinds 0 to 7 set Compose state flags and call callbacks. Kind 8 enqueues or updates the
 * periodic unique work named tempora_sync_periodic, kinds 9 and 10 detach a listener from shared
 * trackers under their locks, and any other kind cancels work by id. Kind 8 relies on the private
 * helpers at the end: EnqueueRunnable builds the named continuation and UpdateWorkRunnable
 * rewrites the stored spec inside one database transaction.
 */
package app.ui

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import app.tasks.CancelTask
import androidx.work.impl.utils.EnqueueRunnable as WorkEnqueuer
import androidx.work.impl.WorkContinuationImpl
import app.ui.GridLessonItem as SlotLesson
import androidx.work.ExistingWorkPolicy
import androidx.work.impl.model.WorkSpecDao
import androidx.work.WorkRequest as WorkRequestData
import androidx.work.WorkInfo.State as WorkState
import androidx.work.impl.constraints.controllers.ConstraintController
import app.work.constraints.listeners
import app.work.constraints.lock
import app.work.constraints.tracker
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.Schedulers as SchedulerHelper
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.Scheduler
import androidx.work.Logger
import app.work.constraints.ConstraintTags
import app.work.constraints.NetworkCallbackRegistry
import java.util.UUID

/**
 * kind selects the branch of invoke; first and second carry that branch's operands, whose types
 * differ per kind.
 */
class MultiAction(
    val kind: Int,
    val first: Any,
    val second: Any,
) : () -> Unit {
    /** The one-request list the enqueue calls take, under its decompiled name. */
    private object KeyEventUtils {
        /**
         * Wraps one request into the single-element list that the continuation constructor takes.
         */
        fun collectIds(request: WorkRequestData): List<WorkRequestData> = listOf(request)
    }

    /**
     * Builds kind 1 with the arguments swapped: toShow is stored as first and toHide as second,
     * which matches the casts in branch 1.
     */
    constructor(toHide: MutableState<Boolean>, toShow: MutableState<Boolean>) : this(1, toShow, toHide)

    override fun invoke() {
        when (kind) {
            0 -> {
                val model = first as app.calendar.events.CalendarModel
                val flag = second as MutableState<Boolean>
                // The flag is raised before confirm, which refreshes the model.
                flag.value = true
                model.confirm()
            }
            1 -> {
                val toHide = second as MutableState<Boolean>
                val toShow = first as MutableState<Boolean>
                // Clears toHide before raising toShow, swapping which of the two is visible.
                toHide.value = false
                toShow.value = true
            }
            2 -> {
                val vm = first as app.calendar.events.ScheduleViewModel
                val disclaimerShown = second as MutableState<Boolean>
                // With a faculty chosen, resets the term, group list and error so the dependent
                // selection starts over; with none, only the disclaimer flag is cleared.
                if (vm.selectedFaculty() != null) {
                    vm.selectedTerm.value = null
                    vm.facultyGroups.value = emptyList()
                    vm.setErrorMessage(null)
                } else {
                    disclaimerShown.value = false
                }
            }
            3 -> {
                val onInfo = first as (Any?) -> Any?
                val slotLesson = second as SlotLesson
                // Only the slot's lesson reaches the callback, not the slot itself.
                onInfo(slotLesson.lesson)
            }
            4 -> {
                val onPrimary = first as () -> Any?
                val showExitDialog = second as MutableState<Boolean>
                // The exit dialog flag is raised before the primary callback runs.
                showExitDialog.value = true
                onPrimary()
            }
            5 -> {
                var context = first as Context
                val onFinish = second as () -> Any?
                var activity: android.app.Activity? = null
                // Walk the wrapper chain to find the hosting activity
                while (context is ContextWrapper) {
                    // Activity is itself a ContextWrapper, so the check sits inside the loop; the
                    // walk stops at the first context that is not a wrapper.
                    if (context is android.app.Activity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }
                // If the chain ends without an activity, for example at an application context,
                // the fallback onFinish runs instead.
                if (activity != null) activity.finish() else onFinish()
            }
            6 -> {
                val cb = first as (Any?) -> Any?
                val url = second as String
                cb(url)
            }
            7 -> {
                val action = first as (Any?) -> Any?
                val state = second as MutableState<String?>
                // A null state skips the call; any non-null string is passed on.
                state.value?.let { action(it) }
            }
            8 -> {
                // Enqueue the periodic sync work, or update the existing one in place
                val wm = first as WorkManagerImpl
                val request = second as WorkRequestData
                val db = wm.workDatabase
                val dao = db.workSpecDao()
                // The outcome depends on the specs found under the name: none enqueues fresh, one
                // cancelled spec is deleted and re-enqueued, one live spec is updated in place,
                // and more than one throws because a chain can't be updated.
                val existing = dao.getWorkSpecIdAndStatesForName("tempora_sync_periodic")
                if (existing.size > 1) {
                    throw UnsupportedOperationException(
                        "Can't apply UPDATE policy to the chains of work.",
                    )
                }
                val existingInfo = existing.firstOrNull()
                if (existingInfo == null) {
                    val ids = KeyEventUtils.collectIds(request)
                    // Enqueues the request as a new unique chain under the name with the KEEP
                    // policy.
                    WorkEnqueuer.enqueue(
                        EnqueueRunnable(wm, "tempora_sync_periodic", ExistingWorkPolicy.KEEP, ids, 0),
                    )
                } else {
                    val existingSpec = dao.getWorkSpec(existingInfo.id)
                        ?: throw IllegalStateException(
                            "WorkSpec with ${existingInfo.id}, that matches a name \"tempora_sync_periodic\", wasn't found",
                        )
                    // Only a periodic stored spec can be updated; a one-time spec under this name
                    // aborts.
                    if (!existingSpec.isPeriodic()) {
                        throw UnsupportedOperationException(
                            "Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.",
                        )
                    }
                    if (existingInfo.state == WorkState.CANCELLED) {
                        // The cancelled spec is removed first so the fresh enqueue doesn't find it
                        // under the name.
                        dao.delete(existingInfo.id)
                        val ids = KeyEventUtils.collectIds(request)
                        WorkEnqueuer.enqueue(
                            EnqueueRunnable(wm, "tempora_sync_periodic", ExistingWorkPolicy.KEEP, ids, 0),
                        )
                    } else {
                        // Reuses the existing id so the request's settings overwrite the stored
                        // spec rather than creating a second one.
                        val newSpec = request.workSpec.copy(
                            existingInfo.id,
                        )
                        val processor = wm.processor
                        val workDatabase = wm.workDatabase
                        val config = wm.configuration
                        val schedulers = wm.schedulers
                        val workTags = request.tags
                        val workSpecId = newSpec.id
                        // Re-reads the spec by the reused id; a finished spec (succeeded, failed
                        // or cancelled) skips the whole update block.
                        val oldWorkSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId)
                            ?: throw IllegalArgumentException("Worker with $workSpecId doesn't exist")
                        if (!oldWorkSpec.state.isFinished) {
                            // xor is true when exactly one side is periodic; for example, an old
                            // periodic and a new one-time spec give "Can't update Periodic Worker
                            // to OneTime Worker".
                            if (oldWorkSpec.isPeriodic() xor newSpec.isPeriodic()) {
                                throw UnsupportedOperationException(
                                    "Can't update ${if (oldWorkSpec.isPeriodic()) {
                                        "Periodic"
                                    } else {
                                        "OneTime"
                                    }} Worker to ${
                                        if (newSpec.isPeriodic()) "Periodic" else "OneTime"
                                    } Worker. Update operation must preserve worker's type.",
                                )
                            }
                            // Asks the processor whether the work is enqueued there. If not, every
                            // scheduler's pending entry is cancelled before the rewrite and
                            // scheduling is rerun after it. Enqueued work keeps its schedule.
                            val isEnqueued = run {
                                processor.isEnqueued(workSpecId)
                            }
                            if (!isEnqueued) {
                                for (scheduler in schedulers) {
                                    scheduler.cancel(workSpecId)
                                }
                            }
                            // Spec, tags and progress change in one transaction, so a failure
                            // partway leaves the old rows in place.
                            workDatabase.runInTransaction(
                                UpdateWorkRunnable(
                                    workDatabase,
                                    oldWorkSpec,
                                    newSpec,
                                    schedulers,
                                    workSpecId,
                                    workTags,
                                    isEnqueued,
                                ),
                            )
                            // Runs after the transaction so the schedulers read the rewritten
                            // spec.
                            if (!isEnqueued) {
                                SchedulerHelper.schedule(config, workDatabase, schedulers)
                            }
                        }
                    }
                }
            }
            9 -> {
                val callback = first as ComposeActionBlock
                val connectivityManager = second as ConnectivityManager
                // The removal and the empty check happen together under the registry lock.
                synchronized(NetworkCallbackRegistry.lock) {
                    val remaining = NetworkCallbackRegistry.callbacks
                    remaining.remove(callback)
                    // Only the removal of the last callback unregisters the shared system
                    // callback, clears the cached network and capabilities, and marks it
                    // unregistered.
                    if (remaining.isEmpty()) {
                        Logger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController unregister shared callback")
                        connectivityManager.unregisterNetworkCallback(NetworkCallbackRegistry.networkCallback)
                        NetworkCallbackRegistry.activeNetwork = null
                        NetworkCallbackRegistry.networkCapabilities = null
                        NetworkCallbackRegistry.isRegistered = false
                    }
                }
            }
            10 -> {
                val controller = first as ConstraintController
                val listener = second as ConstraintListener<Any?>
                val tracker = controller.tracker
                synchronized(tracker.lock) {
                    // remove returns false for a listener that wasn't present, so a repeated
                    // detach can't stop tracking again; tracking stops only when this removal
                    // empties the list.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking()
                    }
                }
            }
            else -> {
                val wm = first as WorkManagerImpl
                val id = second as UUID
                val db = wm.workDatabase
                // Cancellation of the id runs as one transaction through CancelTask, then the
                // schedulers are rerun so they see the cancelled state.
                db.runInTransaction(
                    CancelTask(13, wm, id),
                )
                SchedulerHelper.schedule(wm.configuration, wm.workDatabase, wm.schedulers)
            }
        }
    }
}

// The decompiled names of the calls above: the model's confirm and the spec kind.
private fun app.calendar.events.CalendarModel.confirm() = refresh()

/**
 * Reads the spec's periodic property, which the type checks of kind 8 use.
 */
private fun WorkSpec.isPeriodic(): Boolean = isPeriodic

/** The named continuation kind 8 enqueues, in the decompiled call form (the last argument is the unused default mask). */
private fun EnqueueRunnable(
    wm: WorkManagerImpl,
    name: String,
    policy: ExistingWorkPolicy,
    requests: List<WorkRequestData>,
    defaults: Int,
) = WorkContinuationImpl(wm, name, policy, requests)

/** The spec rewrite of kind 8 (work-runtime keeps this transaction private): bumps the generation, replaces the tags. */
private class UpdateWorkRunnable(
    val db: WorkDatabase,
    val oldSpec: WorkSpec,
    val newSpec: WorkSpec,
    val schedulers: List<Scheduler>,
    val id: String,
    val tags: Set<String>,
    val enqueued: Boolean,
) : Runnable {
    // Keeps the old run attempt count, last enqueue time and period count and bumps the generation
    // (2 becomes 3), so the stored spec takes the new settings but keeps its run history.
    override fun run() {
        val dao: WorkSpecDao = db.workSpecDao()
        dao.updateWorkSpec(newSpec.copy(runAttemptCount = oldSpec.runAttemptCount, lastEnqueueTime = oldSpec.lastEnqueueTime, generation = oldSpec.generation + 1, periodCount = oldSpec.periodCount))
        // Tags are replaced wholesale: the old rows are deleted, then the request's tags are
        // inserted.
        db.workTagDao().deleteByWorkSpecId(id)
        db.workTagDao().insertTags(id, tags)
        // For work not enqueued in the processor, resets the scheduled mark and drops stored
        // progress, so the scheduling pass after the transaction picks the spec up again.
        if (!enqueued) {
            dao.markWorkSpecScheduled(id, -1L)
            db.workProgressDao().delete(id)
        }
    }
}
