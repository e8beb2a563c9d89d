/*
 * Maps a position in a JSON array to the "name" string of the object stored there, as an (Int) ->
 * String.
 */
package app.calendar.events

import org.json.JSONArray

class JsonNameReader(
    private val values: JSONArray,
    private val kind: Int
) : (Int) -> String {

    override fun invoke(index: Int): String {
        return when (kind) {
            0 -> values.getJSONObject(index).optString("name")
            else -> values.getJSONObject(index).optString("name")
        }
    }
}
