package app.support

/** A refusal by the support server (4xx/5xx with an error body); not retried. */
open class ApiException(message: String?, val code: Int = 0) : Exception(message)

/** The server reports this client as banned; [banUntil] is in epoch seconds. */
class BannedException(val banReason: String?, val banUntil: Long?) : ApiException(banReason, 403)

/** The client already has an open ticket, [ticketId]; a new one is not created. */
class TicketExistsException(val ticketId: String, message: String? = null) : ApiException(message, 409)
