/*
 * Adds one lazy-list item per element of lessons, each drawn by a GroupItemContent built from the
 * list, view model, group and content callback.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.calendar.events.ScheduleViewModel
import z9.Faculty
import z9.Group

class LessonListContent(
    @JvmField val lessons: List<*>,
    @JvmField val viewModel: ScheduleViewModel,
    @JvmField val group: Faculty,
    @JvmField val content: (Group) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        val listScope = lazyScope
        // Each key is the element cast to Group and its id, so ids must be unique; every item
        // shares the one content type.
        listScope.items(
            lessons.size,
            { (lessons[it] as Group).id },
            { "group" },
        ) { index -> GroupItemContent(lessons, viewModel, group, content)(this, index) }
        return Unit
    }
}
