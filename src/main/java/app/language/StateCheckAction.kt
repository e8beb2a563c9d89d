@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.language

import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragGestureNode as StateHolder
import androidx.compose.foundation.gestures.DragEvent.DragCancelled as StopSignal
import app.internal.PrivateAccess
import kotlinx.coroutines.channels.Channel

// DragGestureNode's private event channel and its startDragImmediately check, under the names
// the drag node's cancel (kind 0) and await-touch-slop (kind 1) lambdas use.
@Suppress("UNCHECKED_CAST")
private val StateHolder.channel
    get() = PrivateAccess.get(StateHolder::class.java.name, "channel", this) as Channel<DragEvent>?
private fun StateHolder.isActive() = startDragImmediately()

class StateCheckAction(
    private val holder: StateHolder,
    private val kind: Int
) : () -> Any {
    /**
     * Kind 0 sends StopSignal only when a channel exists. Any other kind returns true when the
     * holder is inactive.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            holder.channel?.trySend(StopSignal)
            Unit
        }
        else -> !holder.isActive()
    }
}
