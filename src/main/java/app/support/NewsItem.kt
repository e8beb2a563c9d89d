/*
 * Immutable record describing one news entry, with pin flag and timestamps.
 */
package app.support

data class NewsItem(val id: String, val title: String, val body: String, val type: String, val pinned: Boolean, val createdAt: Long, val updatedAt: Long)
