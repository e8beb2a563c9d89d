package app.ui

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Menu
import androidx.compose.ui.graphics.vector.ImageVector
import com.gravitek.untime.R
import z9.Lesson

/** The pager's page for today: the middle of its 20000 day pages. */
const val TODAY_PAGE = 10000

/** A page of the overlay stack over the timetable: a lesson, a professor or a room. */
sealed interface LessonKey

/** A room's timetable page; equal when both id and name are equal. */
data class Audience(val id: String, val name: String) : LessonKey

/** Whose timetable a remote schedule page shows. */
enum class ScheduleKind { PROFESSOR, AUDIENCE }

/** The timetable's two layouts: the day pager (list) and the week grid. */
enum class ViewMode(@StringRes val label: Int, val icon: ImageVector) {
    AsList(R.string.view_mode_list, Icons.Filled.Menu),
    AsGrid(R.string.view_mode_grid, Icons.Filled.DateRange),
}

/** An item of a day's list: a lesson, a break ([BreakRange]) or a free window ([FreeWindow]). */
interface BreakType

/** A lesson row of the day list; isMine marks the user's own group. */
data class LessonItem(val lesson: Lesson, val isMine: Boolean) : BreakType

/** A map tile layer: its name prefixes the tile cache keys, urlFor gives a tile's address. */
enum class KeyFormatter(private val url: (Any?, Any?, Any?) -> Any?) {
    OSM(TileUrlBuilder());

    fun urlFor(zoom: Int, x: Int, y: Int): String = app.support.ServerConfig.url(url(zoom, x, y) as String)
}
