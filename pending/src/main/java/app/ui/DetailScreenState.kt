package app.ui

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf

// State shared by the detail screens.
class DetailScreenState {
    val entries = mutableStateMapOf<String, Any>()
    val selectedNode = mutableStateOf<DetailNode?>(null)
    val pending = ja.o_2()
    /**
     * expanded is a plain HashSet, not snapshot state like entries and selectedNode.
     */
    val expanded = HashSet<String>()
    val limiter: ob.i

    init {
        ob.j.a
        limiter = ob.i(6)
    }
}
