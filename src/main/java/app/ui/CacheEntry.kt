/*
 * Pairs an optional reason with an optional until value, printed as Cached(...).
 */
package app.ui

data class CacheEntry(
    val reason: String?,
    val until: Long?
) {
    override fun toString(): String = "Cached(reason=$reason, until=$until)"
}
