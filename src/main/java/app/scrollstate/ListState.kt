/*
 * A list scroll state whose maximum offset comes from a provider held in Compose state. Its Saver
 * stores the index, the clamped offset and that maximum, then rebuilds the state from them.
 */
package app.scrollstate

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class ListState(index: Int, offset: Float, value: () -> Any) : ListStateBase(index, offset) {
    val offsetState = mutableStateOf(value)
    override fun maxOffset(): Int = (offsetState.value.invoke() as Number).toInt()

    companion object {
        @Suppress("UNCHECKED_CAST")
        val SAVER: Saver<ListState, Any> =
            listSaver<ListState, Any>(
                save = ListStateSaver.SAVER,
                restore = ListStateRestorer.RESTORER as (List<Any>) -> ListState?
            )
    }
}
