package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollState as j1_2

internal class DragChangeHandler(
    private val dragTarget: VelocityTracker,
    private val offsetX: j1_2,
    private val offsetY: j1_2,
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Consumed first so other pointer handlers skip this movement.
        change.consume()
        dragTarget.addPosition(change.uptimeMillis, change.position)
        // Deltas are negated: a drag of (8, −3) passes −8 and 3.
        val scaledX = -dragAmount.x
        offsetX.e(scaledX)
        val scaledY = -dragAmount.y
        offsetY.e(scaledY)
    }
}

/** ScrollState.dispatchRawDelta under its decompiled name. */
private fun ScrollState.e(delta: Float) = dispatchRawDelta(delta)
