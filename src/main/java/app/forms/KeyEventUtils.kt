/*
 * Draws the rows of the lesson detail card. InfoRow puts an icon beside a label, a value and an
 * optional sublabel. RowDivider separates rows with a line inset by the same 14 dp as the rows'
 * horizontal padding. Setting onClick decides both the colour and the clickability: such a row
 * gets the primary accent on its icon and its value.
 */
package app.forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Rows of the lesson detail card. */
object KeyEventUtils {
    /** An icon, a small label over the value, an optional line under it; clickable when onClick is set. */
    @JvmStatic
    @JvmName("FormItem")
    @Composable
    fun InfoRow(
        icon: ImageVector,
        label: String,
        value: String,
        sublabel: String? = null,
        highlight: Boolean = false,
        onClick: (() -> Unit)? = null,
    ) {
        // highlight on its own tints only the icon; the value turns primary only when onClick is
        // set.
        val accent = if (highlight || onClick != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        // clickable comes before padding, so the padded area is also part of the touch target.
        Row(
            Modifier.fillMaxWidth().let { if (onClick != null) it.clickable(onClick = onClick) else it }
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(icon, null, Modifier.size(20.dp), tint = accent)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the texts whatever width is left after the 20 dp icon and the 12 dp
            // spacer.
            Column(Modifier.weight(1f)) {
                Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                Text(value, color = if (onClick != null) accent else MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                // A null sublabel adds no line, but an empty string still adds an empty Text.
                if (sublabel != null) {
                    Text(sublabel, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun RowDivider() {
        // The line uses half-alpha outlineVariant and is inset to line up with the rows' content.
        HorizontalDivider(Modifier.padding(horizontal = 14.dp), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
    }
}
