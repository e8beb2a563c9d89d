package app.ui

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A press: emits Press to [source] and keeps it in [pressed] until the pointer is released (Release)
 * or the gesture is cancelled (Cancel).
 */
class PressAction(
    private val scope: CoroutineScope,
    private val pressed: MutableState<*>,
    private val source: MutableInteractionSource,
) : suspend (PressGestureScope, Offset) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(gesture: PressGestureScope, offset: Offset) {
        val press = PressInteraction.Press(offset)
        (pressed as MutableState<PressInteraction.Press?>).value = press
        scope.launch { source.emit(press) }
        val released = gesture.tryAwaitRelease()
        pressed.value = null
        scope.launch { source.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)) }
    }
}

/** A tap: runs the callback [state] holds when the tap fires; kind plays no part. */
class TapAction(private val state: State<*>, private val kind: Int) : (Offset) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(offset: Offset) {
        (state.value as () -> Unit)()
    }
}

/** After the share chooser opens: hides the sheet, then runs [onShared] (ShareScheduleAction kind 1). */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class SheetHideBlock(
    private val sheetState: androidx.compose.material3.SheetState,
    private val onShared: () -> Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
        onShared()
    }
}
