@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.calendar.events.ScheduleViewModel
import z9.Group
import androidx.work.ListenableWorker
import androidx.work.impl.WorkerStoppedException
import java.util.concurrent.Future
import kotlinx.coroutines.launch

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
                val timetable = vm.getTimetable()
                // Without a timetable nothing changes, not even the key set.
                if (timetable == null) return Unit
                val candidateKeys = if (field) {
                    vm.getEnabledKeys() + groupId
                } else {
                    vm.getEnabledKeys() - groupId
                }
                // Enabling a key already present, or disabling one already absent, leaves the set
                // equal, so no job or refresh runs.
                if (candidateKeys == vm.getEnabledKeys()) return Unit
                // The new set is stored before the job starts, and the job receives that same set.
                vm.setEnabledKeys(candidateKeys)
                vm.setSelectedTab(vm.selectedTabIndex.intValue + 1)
                vm.scope.launch {
                    vm.saveEnabledKeys(timetable.id, candidateKeys)
                }
                // Only enabling selects the group, and only if it is found in vm.groups.
                if (field) {
                    vm.getLessons().firstOrNull { it.id == groupId }?.let { vm.toggleLesson(it) }
                }
                vm.applyEnabledFilter()
                return Unit
            }
            1 -> {
                val error = p1 as Throwable?
                if (error is WorkerStoppedException) {
                    val runner = target as ListenableWorker
                    val reason = error.reason
                    // Only the first reason is kept, because the swap succeeds only while the
                    // value is still -256.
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
