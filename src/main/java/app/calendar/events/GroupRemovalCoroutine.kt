/*
 * Writes a merged-group change to the local database and then mirrors it in the view model.
 * Variant 0 inserts the group and adds it to the lessons and enabled keys; any other variant
 * deletes the row and removes the group from them. The database step runs on the calling
 * dispatcher, and only the list and key update is switched to the main thread.
 */
package app.calendar.events

import z9.Group
import app.support.TemporaDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupRemovalCoroutine(
    val variant: Int,
    val repository: ScheduleViewModel,
    val group: Group,
    val target: Group
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Database errors are ignored; the in-memory state is updated either way
        runCatching {
            val db = repository.repository.database
            val local = db as TemporaDatabase
            when (variant) {
                0 -> local.insertMergedGroup(target.id, group)
                else -> local.writableDatabase.delete(
                        "merged_groups",
                        "owner=? AND gid=?",
                        arrayOf(group.id, target.id)
                )
            }
        }
        // The non-zero branch swaps the two groups, so target leaves the lessons and enabled keys,
        // and they are saved under group's id.
        val update = when (variant) {
            0 -> GroupMembershipUpdate(0, repository, group, target)
            else -> GroupMembershipUpdate(1, repository, target, group)
        }
        withContext(Dispatchers.Main) {
            update(this)
        }
        // This final step runs after the main-thread update returns.
        when (variant) {
            0 -> repository.toggleLesson(group)
            else -> repository.reloadGroups()
        }
    }
}
