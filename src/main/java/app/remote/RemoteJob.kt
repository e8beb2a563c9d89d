/*
 * Runs one ScheduleViewModel block as a suspend lambda over a CoroutineScope, keeping its
 * arguments in two untyped slots that invoke casts back by kind. The public constructors decide
 * what each slot holds, and those taking a completion drop it. Kind 8 and every kind besides 7 and
 * 9 sync on the IO dispatcher first, then call restartJob on the main thread.
 */
package app.remote

import app.calendar.events.ScheduleViewModel
import app.support.ScheduleApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import z9.Group

/**
 * The view model's merged-group and range blocks, chosen by [kind]: 7 drops loaded days outside a
 * range, 8 syncs the enabled merged groups, 9 saves the enabled set, 10 syncs one merged group.
 */
class RemoteJob private constructor(
    private val kind: Int,
    private val vm: ScheduleViewModel,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {

    constructor(vm: ScheduleViewModel, start: String, end: String, kind: Int) : this(kind, vm, start, end)

    constructor(groups: List<Group>, vm: ScheduleViewModel, kind: Int) : this(kind, vm, groups, null)

    constructor(vm: ScheduleViewModel, owner: Group, keys: Set<String>, kind: Int) : this(kind, vm, owner, keys)

    constructor(vm: ScheduleViewModel, group: Group, kind: Int) : this(kind, vm, group, null)

    /** The decompiled launch form `(..., null)`: the null is the unused completion continuation. */
    constructor(vm: ScheduleViewModel, start: String, end: String, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, vm, start, end)

    constructor(groups: List<Group>, vm: ScheduleViewModel, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, vm, groups, null)

    constructor(vm: ScheduleViewModel, group: Group, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, vm, group, null)

    constructor(vm: ScheduleViewModel, owner: Group, keys: Set<String>, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, vm, owner, keys)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> {
                val start = first as String
                val end = second as String
                // Keys are compared as strings against start..end, inclusive at both ends; filter
                // builds a separate list first, so the map is not changed while it is iterated.
                vm.lessonsByDate.keys.filter { it !in start..end }.forEach { vm.lessonsByDate.remove(it) }
            }
            8 -> {
                syncGroups(first as List<Group>)
                withContext(Dispatchers.Main) { vm.restartJob() }
            }
            // Stores the key set held in second under the owner group's id.
            9 -> vm.saveEnabledKeys((first as Group).id, second as Set<String>)
            else -> {
                // Any kind other than 7, 8 and 9 lands here and treats first as a single Group.
                syncGroups(listOf(first as Group))
                withContext(Dispatchers.Main) { vm.restartJob() }
            }
        }
    }

    /**
     * The date range is fetched once and shared by all groups, which sync one after another; an
     * exception stops the remaining groups and skips the restart.
     */
    private suspend fun syncGroups(groups: List<Group>) = withContext(Dispatchers.IO) {
        val (start, end) = ScheduleApi.getDateRange()
        for (group in groups) vm.repository.syncEntity(group.id, start, end)
    }
}
