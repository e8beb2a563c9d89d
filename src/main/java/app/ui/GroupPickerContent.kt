/*
 * Chooses the picker page's content from the animated page value: page 0 shows FacultyList and any
 * other page shows GroupList, and both get groupModel. The arguments arrive untyped and are cast:
 * the second is the page, the third the Composer and the fourth the changed flags. Trace events
 * bracket the body only while tracing is on.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.calendar.events.ScheduleViewModel
import app.compose.call
import app.util.FacultyList
import app.util.GroupList

// Animated content of the group picker: page 0 or the other page.
class GroupPickerContent(
    val groupModel: ScheduleViewModel,
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val page = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        if (isTraceInProgress()) {
            traceEventStart(
                -2010630864, changed, -1,
                "com.sytetor.untime.ui.GroupPicker.<anonymous>.<anonymous> (GroupPicker.kt:70)",
            )
        }
        val model = groupModel
        // Each branch has its own replace-group key, so switching page drops the other list's
        // slots instead of reusing them.
        if (page == 0) {
            composer.startReplaceGroup(336732736)
            composer.call { FacultyList(model) }
        } else {
            composer.startReplaceGroup(336733662)
            composer.call { GroupList(model) }
        }
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
