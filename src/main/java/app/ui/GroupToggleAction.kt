/*
 * Runs one of three actions chosen by kind. Kind 0 takes the new switch state for a group, updates
 * the view model's enabled keys, starts a RemoteJob with those keys, and refreshes the filtered
 * view. Kind 1 handles a failure by stopping a ListenableWorker when the failure is a
 * WorkerStoppedException, and then cancels a Future. Any other kind closes target. target and item
 * are cast according to kind, so each kind needs the matching types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.calendar.events.ScheduleViewModel
import z9.Group
import app.remote.RemoteJob
import androidx.work.ListenableWorker
import androidx.work.impl.WorkerStoppedException
import java.util.concurrent.Future
import app.sync.launchWithDefaults

// Kind 0 toggles a group on or off; kinds 1 and 2 are completion handlers.
class GroupToggleAction(
    val kind: Int,
    val target: Any?,
    val item: Any?,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val field = p1 as Boolean
                val vm = target as ScheduleViewModel
                val groupId = (item as Group).id
                val timetable = vm.timetable
                // Nothing is done while there is no timetable.
                if (timetable == null) return Unit
                val candidateKeys = if (field) {
                    vm.getEnabledKeys() + groupId
                } else {
                    vm.getEnabledKeys() - groupId
                }
                // A toggle that leaves the keys as they were, such as turning off an id that is
                // not enabled, stops here with no job and no refresh.
                if (candidateKeys == vm.getEnabledKeys()) return Unit
                vm.setEnabledKeys(candidateKeys)
                // The tab index is moved forward by one each time the keys really change.
                vm.selectedTab = vm.selectedTab + 1
                // The job is given candidateKeys itself, the same keys just stored, and is started
                // in the view model's scope.
                launchWithDefaults(
                    vm.scope,
                    null,
                    null,
                    RemoteJob(vm, timetable, candidateKeys, null, 9),
                    3,
                )
                // Only enabling selects a group: the first group in the list whose id matches. If
                // none matches, nothing is selected.
                if (field) {
                    vm.groups.firstOrNull { it.id == groupId }?.let { vm.selectGroup(it) }
                }
                vm.refresh()
                return Unit
            }
            1 -> {
                val error = p1 as Throwable?
                if (error is WorkerStoppedException) {
                    val runner = target as ListenableWorker
                    val reason = error.reason
                    // The worker is stopped with the stop reason carried by the failure.
                    runner.stop(reason)
                }
                (item as Future<*>).cancel(false)
                return Unit
            }
            else -> {
                // Any failure from close() is dropped, so this branch always returns Unit.
                try {
                    val handle = target as AutoCloseable
                    handle.close()
                    return Unit
                } catch (ignored: Throwable) {
                    return Unit
                }
            }
        }
    }
}

// The decompiled names of the view model members used above.
private val ScheduleViewModel.timetable: Group? get() = getTimetable()

private var ScheduleViewModel.selectedTab: Int
    get() = selectedTabIndex.intValue
    set(value) = setSelectedTab(value)

private val ScheduleViewModel.groups: List<Group> get() = getLessons()

private fun ScheduleViewModel.selectGroup(group: Group) = toggleLesson(group)

private fun ScheduleViewModel.refresh() = applyEnabledFilter()
