/*
 * Flat immutable record of eighteen properties, all compared by data-class equals and hashCode.
 */
package z9

/**
 * Only lat and lon are nullable; every other property must be non-null.
 */
data class Lesson(
    val groupId: String,
    val groupName: String,
    val date: String,
    val title: String,
    val type: String,
    val number: Int,
    val start: Int,
    val end: Int,
    val empty: Boolean,
    val prof: String,
    val aud: String,
    val building: String,
    val groups: String,
    val profId: String,
    val audId: String,
    val address: String,
    val lat: Double?,
    val lon: Double?
)
