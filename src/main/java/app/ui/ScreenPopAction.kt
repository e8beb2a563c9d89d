/*
 * Invoking it pops the detail overlay stack held in the given state.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ui.popOverlay as pop

class ScreenPopAction(val kind: Int, val state: MutableState<List<DetailNode>>) : () -> Unit {
    override fun invoke() {
        pop(state)
    }
}
