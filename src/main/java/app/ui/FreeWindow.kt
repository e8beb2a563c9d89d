package app.ui

/**
 * toString prints the name Window rather than FreeWindow.
 */
data class FreeWindow(val groupNames: List<String>, val startPair: Int, val pairsCount: Int, val from: Int, val to: Int) : BreakType {
    override fun toString(): String =
        "Window(groupNames=$groupNames, startPair=$startPair, pairsCount=$pairsCount, from=$from, to=$to)"
}
