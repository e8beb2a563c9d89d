package app.ui

import aa.ClickEvent
import androidx.compose.runtime.internal.composableLambdaInstance
import wa.OneArgAction
import app.calendar.events.ScheduleViewModel
import z9.Faculty

class LessonListContent(
    @JvmField val lessons: List<*>,
    @JvmField val viewModel: ScheduleViewModel,
    @JvmField val group: Faculty,
    @JvmField val content: OneArgAction
) : OneArgAction {
    /**
     * Registers lessons.size items. The other lambdas are built from the same lessons list, so the
     * count and the contents stay in step.
     */
    override fun invoke(lazyScope: Any?): Any {
        val listScope = lazyScope as b0.i
        val clickEvent = ClickEvent(12)
        listScope.l(
            lessons.size,
            b0.s_2(6, clickEvent, lessons),
            ItemTypeLabel(lessons, 3),
            composableLambdaInstance(-632812321, true, GroupItemContent(lessons, viewModel, group, content))
        )
        return Unit
    }
}
