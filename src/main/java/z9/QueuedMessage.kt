/*
 * Immutable record of four non-null strings; equality and copy cover all four.
 */
package z9

data class QueuedMessage(
    val localId: String,
    val ticketId: String,
    val body: String,
    val clientMessageId: String
)
