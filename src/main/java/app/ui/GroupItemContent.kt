/*
 * Draws one entry of a lazy list of groups as a rounded, tinted card showing the group's name. The
 * lazy list calls the instance with an item index, and a tap on the card passes that group to the
 * pick callback.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.events.ScheduleViewModel
import z9.Faculty
import z9.Group

/** One group of the merge dialog's add-group list; a tap hands the group to onPick. */
class GroupItemContent(
    private val groups: List<*>,
    private val viewModel: ScheduleViewModel,
    private val faculty: Faculty,
    private val onPick: (Group) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within groups and that element must be a Group, or this throws; the
        // list is untyped, so the cast is checked only here.
        val group = groups[index] as Group
        // Clip and shape use the same 14dp corners, so the click ripple stays inside the visible
        // card.
        Surface(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable { onPick(group) },
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
        ) {
            Text(
                group.name,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
