package app.fetch

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateAndLessonTypeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test fun dateKeysAndWeeks() {
        val wednesday = DateUtils.parseCalendar("2026-12-16")
        assertEquals("2026-12-14", DateUtils.formatDate(DateUtils.startOfWeek(wednesday)))
        assertEquals("2026-12-14", DateUtils.formatDate(DateUtils.startOfWeek(DateUtils.parseCalendar("2026-12-20"))))
        assertEquals("2027-01-02", DateUtils.formatDate(DateUtils.addDays(wednesday, 17)))
        assertEquals("2026-12-16", DateUtils.formatDate(wednesday))
    }

    @Test fun storedSecondsOfDayAreSevenHoursBehindLocalTime() {
        assertEquals("08:00", DateUtils.formatTimeOfDay(3600))
        assertEquals("06:00", DateUtils.formatTimeOfDay(82800))
        val eight = Calendar.getInstance().apply { time = DateUtils.parseDate("2026-12-16"); set(Calendar.HOUR_OF_DAY, 8) }
        assertEquals(3600, DateUtils.secondOfDay(eight.timeInMillis))
        assertEquals(eight.timeInMillis, DateUtils.startOfDayMillis(3600, "2026-12-16"))
    }

    @Test fun lessonTypeLabelsAndColours() {
        assertEquals("Lecture", LessonTypes.getLessonTypeLabel(context, " lecture "))
        assertEquals("EXAM", LessonTypes.resolveLessonType(context, "Exam"))
        assertNull(LessonTypes.resolveLessonType(context, "Excursion"))
        assertEquals("Excursion", LessonTypes.getLessonTypeLabel(context, "Excursion"))
        assertEquals(LessonTypes.DEFAULT_COLOR, LessonTypes.getLessonColor(context, "Excursion"))
    }

    @Test fun locationText() {
        assertEquals("Online", LessonTypes.formatLocation(context, " null ", "Main"))
        assertEquals("A1 · Main", LessonTypes.formatLocation(context, "A1", "Main"))
        assertEquals("Room (12)", LessonTypes.formatLocation(context, "Room (12)", "12 Main street"))
        assertEquals("A1", LessonTypes.formatLocation(context, "A1", "null"))
    }
}
