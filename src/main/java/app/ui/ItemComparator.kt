package app.ui

import app.helpers.AppHelpers
import z9.Faculty

// Puts the faculty with this id before all others.
class ItemComparator : Comparator<Any?> {
    /**
     * Both items must be Faculty, or the cast throws. Two items with the same pinned status
     * compare as equal.
     */
    override fun compare(tableName1: Any?, tableName2: Any?): Int {
        val isPinned1 = (tableName1 as Faculty).id == "3d973de1-9bbc-11e7-813b-005056bc249c"
        val isPinned2 = (tableName2 as Faculty).id == "3d973de1-9bbc-11e7-813b-005056bc249c"
        return AppHelpers.compareNullable(!isPinned1, !isPinned2)
    }
}
