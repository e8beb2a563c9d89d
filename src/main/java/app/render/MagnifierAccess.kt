@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.render

import androidx.compose.foundation.MagnifierNode
import androidx.compose.foundation.PlatformMagnifier
import app.internal.PrivateAccess
import kotlinx.coroutines.channels.Channel

// MagnifierNode's update loop (EffectCoroutine case 16, foundation's MagnifierNode.onAttach): the
// node keeps both fields private, so they are read by name.

private const val NODE = "androidx.compose.foundation.MagnifierNode"

/** The draw-signal channel the loop waits on between frames (null before attach). */
@Suppress("UNCHECKED_CAST")
internal val MagnifierNode.wakeups: Channel<Unit>? get() = PrivateAccess.get(NODE, "drawSignalChannel", this) as Channel<Unit>?

/** The platform magnifier whose content is refreshed once per frame (null while hidden). */
internal val MagnifierNode.ticker: PlatformMagnifier? get() = PrivateAccess.get(NODE, "magnifier", this) as PlatformMagnifier?

/** One refresh of the magnifier's content. */
internal fun PlatformMagnifier.tick() = updateContent()

/** The loop's frame callback: it waits for the frame and does nothing in it. */
object FrameCallbacks {
    val onFrame: (Long) -> Unit = {}
}
