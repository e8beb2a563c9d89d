package app.ui

import app.calendar.events.ScheduleViewModel
import z9.Group
import app.remote.RemoteJob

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
                // Without a timetable nothing changes, not even the key set.
                if (timetable == null) return Unit
                val candidateKeys = if (field) {
                    vm.enabledKeys + groupId
                } else {
                    vm.enabledKeys - groupId
                }
                // Enabling a key already present, or disabling one already absent, leaves the set
                // equal, so no job or refresh runs.
                if (candidateKeys == vm.enabledKeys) return Unit
                // The new set is stored before the job starts, and the job receives that same set.
                vm.enabledKeys = candidateKeys
                vm.selectedTab = vm.selectedTab + 1
                gb.z_2.v(
                    vm.scope,
                    null,
                    null,
                    RemoteJob(vm, timetable, candidateKeys, null, 9),
                    3,
                )
                // Only enabling selects the group, and only if it is found in vm.groups.
                if (field) {
                    vm.groups.firstOrNull { it.id == groupId }?.let { vm.selectGroup(it) }
                }
                vm.refresh()
                return Unit
            }
            1 -> {
                val error = p1 as Throwable?
                if (error is i5.w_2) {
                    val runner = target as h5.v_2
                    val reason = error.h
                    // Only the first reason is kept, because the swap succeeds only while the
                    // value is still -256.
                    runner.c.compareAndSet(-256, reason)
                }
                (item as w8.a_2).cancel(false)
                return Unit
            }
            else -> {
                // Any failure from d() is dropped, so this branch always returns Unit.
                try {
                    val handle = target as tb.h_2
                    handle.d()
                    return Unit
                } catch (ignored: Throwable) {
                    return Unit
                }
            }
        }
    }
}
