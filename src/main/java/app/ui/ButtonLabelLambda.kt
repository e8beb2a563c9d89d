/*
 * Produces the label text of a support-screen button from the kind code and the sending flag, at
 * 14sp for kind 0 and at 15sp with normal weight for any other kind.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.gravitek.untime.R

// Button labels of the support screen.
internal class ButtonLabelLambda(
    private val kind: Int,        // 0 = chat input send button, else = new ticket submit button
    private val sending: Boolean
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // While sending, kind 0 shrinks to an ellipsis. Any other kind, e.g. 2, swaps the submit
        // string for the sending string.
        when (kind) {
            0 -> androidx.compose.material3.Text(
                if (sending) "…" else stringResource(R.string.send),
                fontSize = 14.sp)
            else -> androidx.compose.material3.Text(
                if (sending) stringResource(R.string.sending) else stringResource(R.string.submit_ticket),
                fontSize = 15.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Normal)
        }
    }
}
