/*
 * When id is 0, rebuilds a ListState from a saved list, reading index and offset directly and
 * reading the maximum offset lazily from the third entry; any other id returns Unit.
 */
package app.scrollstate

class ListStateRestorer(val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (id) {
            0 -> {
                val list = value as List<Any>
                ListState(
                    list[0] as Int,
                    list[1] as Float,
                    ListValueProvider(list, 0)
                )
            }
            else -> Unit
        }
    }

    companion object {
        val RESTORER = ListStateRestorer(0)
        val NOOP_CALLBACK = ListStateRestorer(1)
    }
}
