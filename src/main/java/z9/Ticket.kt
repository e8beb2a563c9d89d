/*
 * Record whose messages is a mutable ArrayList, so copies made with copy() share that list.
 */
package z9

data class Ticket(
    val id: String,
    val deviceId: String,
    val displayName: String,
    val category: String,
    val status: String,
    val contextShared: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
    val closedAt: Long?,
    val messages: ArrayList<SupportMessage>
)
