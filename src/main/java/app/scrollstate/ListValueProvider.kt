package app.scrollstate

class ListValueProvider(
    val list: List<*>,
    val index: Int
) : () -> Any {
    // Case 0 reads the stored count, other cases return the list itself
    override fun invoke(): Any = when (index) {
        // Position 2 is the third entry ListStateSaver writes. A non-Int value there throws
        // ClassCastException.
        0 -> list[2] as Int
        else -> list
    }
}
