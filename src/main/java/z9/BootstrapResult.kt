/*
 * Holds a ban flag; banReason, banUntil and activeTicket may each be null.
 */
package z9

data class BootstrapResult(
    val banned: Boolean,
    val banReason: String?,
    val banUntil: Long?,
    val activeTicket: ActiveTicketRef?
)
