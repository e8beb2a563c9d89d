/*
 * Immutable pair of an id and a name that implements LessonKey.
 */
package app.ui

data class Professor(
	val id: String,
	val name: String,
) : LessonKey
