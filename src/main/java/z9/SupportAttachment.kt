/*
 * Immutable record of id, name and mimeType strings plus a Long size.
 */
package z9

data class SupportAttachment(
    val id: String,
    val name: String,
    val mimeType: String,
    val size: Long
)
