package anim

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/**
 * The app root's transitions, chosen by kind. Kind 2 is the "app-screen" AnimatedContent spec
 * (a cross-fade between Loading, the group picker and Home); kinds 3 and 4 are the welcome
 * overlay's slide offsets: it enters from below its full height and leaves the same way.
 */
class TransitionLambda(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        2 -> {
            p1 as AnimatedContentTransitionScope<*>
            fadeIn(tween(300)) togetherWith fadeOut(tween(300))
        }
        // The offset is the overlay's full height, so it slides in from the bottom edge.
        3 -> p1 as Int
        else -> p1 as Int
    }
}
