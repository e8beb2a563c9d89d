/*
 * Immutable record; id and name are required, while color, dark and avatar may be null.
 */
package z9

data class Faculty(
    val id: String,
    val name: String,
    val color: String?,
    val dark: String?,
    val avatar: String?
)
