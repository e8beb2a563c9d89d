package app.sort

import z9.Lesson

/** Day order: by start time, then by lesson number. */
class LessonComparator : Comparator<Lesson> {
    override fun compare(a: Lesson, b: Lesson): Int =
        compareValuesBy(a, b, Lesson::start, Lesson::number)
}
