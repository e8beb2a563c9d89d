package app.actions

import app.ui.ShareOptions

/** A share-sheet chip's change: code 13 flips the free windows, 15 the breaks, any other only-mine. */
class ClickEvent(private val code: Int) : (Any?) -> Any? {
    override fun invoke(options: Any?): Any? {
        val current = options as ShareOptions
        return when (code) {
            13 -> ShareOptions.copy(current, !current.includeWindows, false, false, 6)
            15 -> ShareOptions.copy(current, false, !current.includeBreaks, false, 5)
            else -> ShareOptions.copy(current, false, false, !current.onlyMine, 3)
        }
    }
}
