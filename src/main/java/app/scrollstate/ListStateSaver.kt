/*
 * Turns a ListState into the saved list [index, offset clamped to -0.5..0.5, maxOffset()], in the
 * order that ListStateRestorer reads back.
 */
package app.scrollstate

import androidx.compose.runtime.saveable.SaverScope

class ListStateSaver : (SaverScope, ListState) -> List<Any> {
    override fun invoke(scope: SaverScope, state: ListState): List<Any> {
        return listOf(
            state.index,
            state.offset.coerceIn(-0.5f, 0.5f),
            state.maxOffset()
        )
    }

    companion object {
        val SAVER = ListStateSaver()
    }
}
