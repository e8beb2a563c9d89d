/*
 * Turns a JSON response body into a sorted list of NewsItem values read from its "items" array; a
 * body that isn't a JSON object, or has no such array, yields an empty list.
 */
package app.support

import org.json.JSONArray
import org.json.JSONObject

object AnnouncementParser {
    fun parseAnnouncements(responseBody: String): List<NewsItem> {
        val root = runCatching { JSONObject(responseBody) }.getOrNull() ?: return emptyList()
        val itemsArray = root.optJSONArray("items") ?: return emptyList()
        val items = mutableListOf<NewsItem>()
        for (i in 0 until itemsArray.length()) {
            val item = itemsArray.optJSONObject(i) ?: continue
            val id = item.optString("id")
            // Entries that aren't objects, or whose id is missing or blank, are dropped; other
            // missing fields take the defaults below.
            if (id.isBlank()) continue
            items.add(
                NewsItem(
                    id = id,
                    title = item.optString("title"),
                    body = item.optString("body"),
                    type = item.optString("type", "info"),
                    pinned = item.optBoolean("pinned", false),
                    createdAt = item.optLong("created_at", 0),
                    updatedAt = item.optLong("updated_at", 0),
                )
            )
        }
        // Pinned items come first, then newest createdAt; e.g. pinned at 100 comes before unpinned
        // at 200.
        return items.sortedWith(compareByDescending<NewsItem> { it.pinned }.thenByDescending { it.createdAt })
    }
}
