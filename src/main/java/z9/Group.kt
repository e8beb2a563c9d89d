/*
 * Immutable record of an id, a name and a Long time value.
 */
package z9

data class Group(
    val id: String,
    val name: String,
    val time: Long
)
