package app.language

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
