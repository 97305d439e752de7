/*
 * Parses server time strings by trying a fixed list of UTC patterns, then formats them for display
 * or turns dates back into server strings. Parsing never throws: an unparseable string becomes the
 * current instant. Output from android's DateFormat uses the device's default time zone, while
 * server strings are read and written in UTC.
 */
package com.ralvilix.core.utils

import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    private const val TIME_ZONE: String = "UTC"

    private const val pattern1 = "yyyy-MM-dd'T'HH:mm'Z'"
    private const val pattern2 = "yyyy-MM-dd HH:mm:ss"
    private const val pattern3 = "dd-MM-yyyy"
    private const val pattern4 = "HH:mm"

    private val patternList =
        arrayListOf(pattern1, pattern2, pattern3, pattern4)

    // Tries each known pattern in turn; falls back to the current date when none matches.
    private fun parseServerTime(time: String, index: Int = 0): Date {
        return try {
            // A null result from parse also falls back to now rather than trying the next pattern.
            getServerTimeFormat(patternList[index]).parse(time) ?: Date()
        } catch (pe: ParseException) {
            // Order matters here. For example, "14:30" fails the first three patterns and matches
            // HH:mm, which gives 14:30 UTC on the epoch day.
            parseServerTime(time, index + 1)
        } catch (ex: IndexOutOfBoundsException) {
            // The index has run past the last pattern, so no pattern matched.
            Date()
        }
    }

    /**
     * A new formatter is built on each call, with English month names and the UTC zone.
     */
    private fun getServerTimeFormat(pattern: String): SimpleDateFormat {
        return SimpleDateFormat(pattern, Locale.ENGLISH).also {
            it.timeZone = TimeZone.getTimeZone(TIME_ZONE)
        }
    }


    fun getDateFormatted(
        serverTime: String,
        dayFormat: String = "dd MMM yyyy",
        isToday: Boolean = false
    ): String {
        val date = parseServerTime(serverTime)
        // The label Today, Yesterday or Tomorrow wins only when isToday is true. Otherwise
        // dayFormat is applied.
        return date.isToday(isToday) ?: DateFormat.format(dayFormat, date).toString()
    }

    fun getDay(serverTime: String, dayFormat: String = "dd"): String {
        val date = parseServerTime(serverTime)
        return DateFormat.format(dayFormat, date).toString()
    }

    fun getMonth(serverTime: String, monthFormat: String = "MMM"): String {
        val date = parseServerTime(serverTime)
        return DateFormat.format(monthFormat, date).toString()
    }

    fun getYear(serverTime: String, yearFormat: String = "yyyy"): String {
        val date = parseServerTime(serverTime)
        return DateFormat.format(yearFormat, date).toString()
    }

    const val FORMAT_1 = "MMM dd"
    const val FORMAT_2 = "MMM dd, yyyy"
    const val FORMAT_WITH_DAY = "EEE dd MMM"
    const val FORMAT_WITH_DAY_2 = "EEEE dd, MMMM"

    fun getServerTime(
        date: Date,
        pattern: String = "yyyy-MM-dd'T'HH:mm'Z'"
    ): String {
        // The formatter carries its own UTC zone, so the output is the instant rendered in UTC.
        // The calendar's zone does not affect it.
        return Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(TIME_ZONE)
            time = date
        }.let {
            getServerTimeFormat(pattern).format(
                it.time
            )
        }
    }

    fun getDate(
        day: Int, month: Int, year: Int,
    ): Date {
        val calendar = Calendar.getInstance()
        // The month is zero-based as in Calendar. The hour, minute and second keep the current
        // time of day.
        calendar.set(year, month, day)
        return calendar.time
    }

    fun getServerTime(day: Int, month: Int, year: Int, pattern: String = "yyyy-MM-dd'T'HH:mm'Z'"): String {
        return getServerTime(getDate(day, month, year), pattern)
    }

    fun getDate(dateString: String, timeString: String): Date {
        val calendar = Calendar.getInstance()
        calendar.time = parseServerTime(dateString)
        // Input with no colon yields midnight. Non-numeric parts throw NumberFormatException from
        // toInt.
        val time = timeString.split(":").takeIf { it.size >= 2 } ?: listOf("00", "00")
        calendar.set(Calendar.HOUR_OF_DAY, time[0].toInt())
        calendar.set(Calendar.MINUTE, time[1].toInt())
        return calendar.time
    }

    fun getTodayWithDate(dateString: String): Date {
        val calendar = Calendar.getInstance()
        calendar.time = parseServerTime(dateString)
        // Inside apply, get reads the current time from a fresh Calendar, while set targets the
        // parsed date's calendar. The result is the parsed day at the current time of day.
        Calendar.getInstance().apply {
            calendar.set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY))
            calendar.set(Calendar.MINUTE, get(Calendar.MINUTE))
            calendar.set(Calendar.SECOND, get(Calendar.SECOND))
            calendar.set(Calendar.MILLISECOND, get(Calendar.MILLISECOND))
        }
        return calendar.time
    }

}

internal fun Date.isToday(shouldDetermine: Boolean): String? {

    if (shouldDetermine) {
        return when {
            android.text.format.DateUtils.isToday(this.time) -> "Today"
            // Adding a day lands on today only when this date was yesterday. Subtracting a day
            // works the same way for tomorrow.
            android.text.format.DateUtils.isToday(this.time + android.text.format.DateUtils.DAY_IN_MILLIS) -> "Yesterday"
            android.text.format.DateUtils.isToday(this.time - android.text.format.DateUtils.DAY_IN_MILLIS) -> "Tomorrow"
            else -> null
        }
    }
    return null
}
