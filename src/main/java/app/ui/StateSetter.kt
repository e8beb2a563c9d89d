package app.ui

import androidx.compose.runtime.MutableState

/**
 * Stores its argument into [state]; every kind does the same (8: the group picked for removal,
 * 11: the weather switch, 15: the minutes text, 19: the support lock flag).
 */
class StateSetter(val kind: Int, val state: MutableState<*>) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        (state as MutableState<Any?>).value = p1
    }
}
