/*
 * Value holding a time, a from–to range and a language, compared field by field.
 */
package app.support

data class SyncState(
    val at: Long,
    val from: String,
    val to: String,
    val language: String
)
