@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.language

import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragGestureNode
import androidx.compose.foundation.gestures.DragEvent.DragCancelled as StopSignal
import app.internal.PrivateAccess
import kotlinx.coroutines.channels.Channel

// DragGestureNode's private event channel, which the drag node's cancel (kind 0) lambda uses;
// the await-touch-slop (kind 1) lambda calls its startDragImmediately check.
@Suppress("UNCHECKED_CAST")
private val DragGestureNode.channel
    get() = PrivateAccess.get(DragGestureNode::class.java.name, "channel", this) as Channel<DragEvent>?

class StateCheckAction(
    private val holder: DragGestureNode,
    private val kind: Int
) : () -> Any {
    /**
     * Kind 0 sends StopSignal only when a channel exists. Any other kind returns true when the
     * holder does not start drags immediately.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            holder.channel?.trySend(StopSignal)
            Unit
        }
        else -> !holder.startDragImmediately()
    }
}
