/*
 * Immutable record; readAt and clientMessageId may be null, and attachments is a read-only List.
 */
package z9

data class SupportMessage(
    val id: String,
    val authorType: String,
    val body: String,
    val createdAt: Long,
    val readAt: Long?,
    val clientMessageId: String?,
    val attachments: List<SupportAttachment>
)
