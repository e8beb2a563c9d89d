/*
 * Immutable record; context is a nullable map whose values may themselves be null.
 */
package z9

data class QueuedTicket(
    val localId: String,
    val category: String,
    val displayName: String,
    val body: String,
    val contextShared: Boolean,
    val context: Map<String, Any?>?,
    val createdAt: Long
)
