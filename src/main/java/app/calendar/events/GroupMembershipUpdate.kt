package app.calendar.events

import z9.Group
import kotlinx.coroutines.CoroutineScope

// Variant 0 adds the group to the list and the enabled keys, any other variant removes it.
// Returns the selected tab value before it is incremented.
class GroupMembershipUpdate(
    val variant: Int,
    val repository: ScheduleViewModel,
    val group: Group,
    val target: Group
) {
    operator fun invoke(scope: CoroutineScope): Int {
        var previousTab = 0
        // Both branches bump the selected tab and return its old value, e.g. tab 2 becomes 3 and 2
        // is returned.
        return when (variant) {
            0 -> {
                // The new group is appended last, so if its id is already listed the existing
                // entry wins and this one is dropped.
                val updated = repository.getLessons() + group
                // Keeps the first occurrence of a group with a given id
                val seen = mutableSetOf<String>()
                val uniqueGroups = updated.filter {
                    seen.add(it.id)
                }
                repository.setLessons(uniqueGroups)
                // Keys must be set before saving, because the saved set is read back from the
                // repository.
                repository.setEnabledKeys(repository.getEnabledKeys() + group.id)
                ScheduleViewModel.saveEnabledKeys(
                        repository,
                        target.id,
                        repository.getEnabledKeys()
                )
                previousTab = repository.selectedTab.intValue
                repository.setSelectedTab(previousTab + 1)
                previousTab
            }
            else -> {
                // Drops every group with this id, not only the first.
                val updated = repository.getLessons().filterNot { it.id == group.id }
                repository.setLessons(updated)
                repository.setEnabledKeys(repository.getEnabledKeys() - group.id)
                ScheduleViewModel.saveEnabledKeys(
                        repository,
                        target.id,
                        repository.getEnabledKeys()
                )
                previousTab = repository.selectedTab.intValue
                repository.setSelectedTab(previousTab + 1)
                previousTab
            }
        }
    }
}

// The view model's tab index under the name the decompiled code reads it by.
private val ScheduleViewModel.selectedTab get() = selectedTabIndex

// The view model's save of the enabled keys in the static form the decompiled code calls.
private fun ScheduleViewModel.Companion.saveEnabledKeys(vm: ScheduleViewModel, key: String, set: Set<String>) =
    vm.saveEnabledKeys(key, set)
