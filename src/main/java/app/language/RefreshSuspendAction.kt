package app.language

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.gestures.PressGestureScope
import app.internal.PrivateAccess

// The press scope detectTapAndPress hands out is always the library's PressGestureScopeImpl; its
// reset() is reached by name (the compiler would resolve the call back to this extension).
private suspend fun PressGestureScope.reset() {
    PrivateAccess.callSuspend("androidx.compose.foundation.gestures.PressGestureScopeImpl", "reset", this)
}

class RefreshSuspendAction(private val wrapped: PressGestureScope, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Every kind resets the wrapped source.
        when (kind) {
            0 -> wrapped.reset()
            else -> wrapped.reset()
        }
    }
}
