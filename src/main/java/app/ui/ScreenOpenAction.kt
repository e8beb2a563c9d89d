package app.ui

import androidx.compose.runtime.MutableState

/**
 * Invoking this pushes the opened lesson page onto the held overlay stack; kind (3 from a
 * professor's schedule, 4 from an audience's) plays no part.
 */
class ScreenOpenAction(val kind: Int, val state: MutableState<List<DetailNode>>) : (LessonKey) -> Unit {
    override fun invoke(page: LessonKey) {
        pushOverlay(state, page)
    }
}
