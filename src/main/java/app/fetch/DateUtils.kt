/*
 * Date and time helpers that parse and format yyyy-MM-dd strings, do week and day arithmetic on
 * copies of the given Calendar, and build localized day headers. They also convert between clock
 * time and stored seconds of day, which sit seven hours behind local time.
 */
package app.fetch

import androidx.appcompat.app.AppCompatDelegate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
/**
 * SimpleDateFormat is not thread-safe, so every use below locks on this one shared instance.
 */
@JvmField
val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

fun parseDate(date: String): Date = synchronized(DATE_FORMAT) { DATE_FORMAT.parse(date)!! }

@JvmStatic
fun formatDate(calendar: Calendar): String = synchronized(DATE_FORMAT) { DATE_FORMAT.format(calendar.time) }

/**
 * Example: a Wednesday (DAY_OF_WEEK 4) gives diff 2 - 4 = -2, the Monday before. A Sunday (1)
 * moves back six days, so weeks start on Monday.
 */
fun startOfWeek(from: Calendar): Calendar 
{
    val cal = from.clone() as Calendar
    val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
    val diff = if (dayOfWeek == Calendar.SUNDAY) -6 else 2 - dayOfWeek
    cal.add(Calendar.DAY_OF_YEAR, diff)
    return cal
}

fun addDays(calendar: Calendar, days: Int): Calendar 
{
    val result = calendar.clone() as Calendar
    result.add(Calendar.DAY_OF_YEAR, days)
    return result
}

@JvmStatic
fun now() = Calendar.getInstance()

fun today(): Calendar = now()

val appLocale get() = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()

fun appLocale() = appLocale

fun formatDayHeader(calendar: Calendar): String 
{
    val format = SimpleDateFormat("EEE, d MMMM", appLocale)
    var header = format.format(calendar.time)
    if (header.isNotEmpty()) 
    {
        // Upper-cases only the first character in the app locale, for locales whose day names come
        // out in lowercase.
        header = header[0].titlecase(appLocale) + header.substring(1)
    }
    return header
}

fun secondOfDay(timeMillis: Long): Int 
{
    // Adding 61200 (17 hours) modulo 86400 is the same as subtracting 7 hours, but the result
    // never goes negative. For example, 10:00:00 gives 36000 + 61200 = 97200, and 97200 % 86400 =
    // 10800.
    val calendar = Calendar.getInstance().apply { setTimeInMillis(timeMillis) }
    // Stored seconds of day are 7 hours behind local time
    return (calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND) - (-61200)) % 86400
}

fun parseCalendar(date: String): Calendar = Calendar.getInstance().apply { time = parseDate(date) }

fun startOfDayMillis(timeSecond: Int, date: String): Long 
{
    return Calendar.getInstance().apply { 
        // Midnight of the date is set before the shift, so a timeSecond + 25200 past 86400 rolls
        // into the next day.
        time = parseDate(date)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Shift the stored seconds of day 7 hours forward to local time
        add(Calendar.SECOND, timeSecond + 25200)
    }.timeInMillis
}

fun Int.formatTimeOfDay(): String 
{
    // The double modulo keeps negative input in range: -3600 becomes 21600 and formats as "06:00",
    // while 10800 becomes 36000 and formats as "10:00".
    val day = 24 * 3600
    // Shift the stored seconds of day 7 hours forward to local time
    val s = ((this + 25200) % day + day) % day
    return ("%02d:%02d".format(Locale.US, s / 3600, s % 3600 / 60))
}

/** [formatTimeOfDay] of [seconds], as callers outside this object call it. */
@JvmName("formatSecondsOfDay")
fun formatTimeOfDay(seconds: Int): String = seconds.formatTimeOfDay()
}
