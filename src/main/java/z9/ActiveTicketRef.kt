/*
 * Immutable record of an id, a status string and an Int count.
 */
package z9

data class ActiveTicketRef(
    val id: String,
    val status: String,
    val unreadCount: Int
)
