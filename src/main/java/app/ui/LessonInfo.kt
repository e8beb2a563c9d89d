/*
 * Wraps one Lesson as a LessonKey, compared by that lesson.
 */
package app.ui

import z9.Lesson

internal data class LessonInfo(val lesson: Lesson) : LessonKey
