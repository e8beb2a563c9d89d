package app.motion

/** The frame callback of a wait-for-next-frame loop (EffectCoroutine case 18): it does nothing in the frame. */
object NanoFrameCallbacks {
    val onFrame: (Long) -> Unit = {}
}
