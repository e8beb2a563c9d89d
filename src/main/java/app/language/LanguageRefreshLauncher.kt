/*
 * Runs one tap-and-press pass over pointer input. A reset of the press scope is launched first.
 * The first down is then consumed, and an optional press callback and a cancel or release block
 * are each queued to start only after that reset job. On release, the up position goes to
 * withResult. The library's private members are reached through PrivateAccess by the names under
 * TAP.
 */
package app.language

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.PressGestureScope
import app.internal.PrivateAccess
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation

private const val TAP = "androidx.compose.foundation.gestures.TapGestureDetectorKt"

// detectTapAndPress's private pieces: the NoPressGesture sentinel, launchAwaitingReset (start
// left at its default) and the cancel (kind 0) / release (kind 1) blocks of the press scope.
private val noPressGesture get() = PrivateAccess.get(TAP, "NoPressGesture", null)

private fun launchAfter(scope: CoroutineScope, resetJob: Job, block: Any): Job =
    PrivateAccess.call(TAP, "launchAwaitingReset\$default", null, scope, resetJob, null, block, 2, null) as Job

@Suppress("FunctionName")
private fun PressEndTask(pressScope: PressGestureScope, completion: Continuation<Any?>?, kind: Int): Any =
    PrivateAccess.create("$TAP\$detectTapAndPress\$2\$1\$${kind + 2}", pressScope, completion)

class LanguageRefreshLauncher(
    private val scope: CoroutineScope,
    private val suspendWork: suspend PressGestureScope.(Offset) -> Unit,
    private val withResult: (Offset) -> Unit,
    private val source: PressGestureScope
) : suspend (AwaitPointerEventScope) -> Unit {

    @Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
    override suspend fun invoke(pointerScope: AwaitPointerEventScope) {
        // UNDISPATCHED runs the reset up to its first suspension before the down is awaited, and
        // its Job is what every later launchAfter waits on.
        val resetJob = scope.launch(start = CoroutineStart.UNDISPATCHED, block = RefreshSuspendAction(source, 0))
        val down = pointerScope.awaitFirstDown()
        down.consume()
        // This is an identity check, so the press callback is skipped only when it is the
        // library's no-op sentinel itself.
        if (suspendWork !== noPressGesture) {
            launchAfter(scope, resetJob, LanguageRefreshTask(suspendWork, source, down))
        }
        val up = pointerScope.waitForUpOrCancellation(PointerEventPass.Main)
        // A null up means the gesture was cancelled, so the cancel block is queued and withResult
        // is not called.
        if (up == null) {
            launchAfter(scope, resetJob, PressEndTask(source, null, 0))
        } else {
            up.consume()
            launchAfter(scope, resetJob, PressEndTask(source, null, 1))
            withResult(up.position)
        }
    }
}
