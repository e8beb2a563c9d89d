package app.ui

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Handles a picked value. Kinds 0 and 2 store a chosen string in [state] and clear [aux];
 * the other kinds remove a URI from the list in [state] and from the map in [aux].
 */
class UriSelectionHandler(
    private val state: MutableState<*>,
    private val aux: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            // aux is set to null on every pick of these kinds.
            0, 2 -> {
                (state as MutableState<String?>).value = p1 as String
                (aux as MutableState<Any?>).value = null
            }

            else -> {
                val uri = p1 as Uri
                val list = state as MutableState<List<Uri>>
                // Fresh collections are assigned so the states register the change; only the first
                // equal URI leaves the list, and an absent URI leaves both unchanged.
                list.value = list.value - uri
                val map = aux as MutableState<Map<Uri, Any?>>
                map.value = map.value - uri
            }
        }
    }
}
