/*
 * Handles each drag event by consuming it, recording its position for fling velocity, and
 * scrolling both scroll states opposite to the drag.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.foundation.ScrollState

internal class DragChangeHandler(
    private val dragTarget: VelocityTracker,
    private val offsetX: ScrollState,
    private val offsetY: ScrollState,
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        dragTarget.addPosition(change.uptimeMillis, change.position)
        // Negated so content follows the finger: a drag of 10 px to the right dispatches -10,
        // moving the horizontal scroll value back by 10.
        val scaledX = -dragAmount.x
        offsetX.dispatchRawDelta(scaledX)
        val scaledY = -dragAmount.y
        offsetY.dispatchRawDelta(scaledY)
    }
}

