/*
 * Helpers for date and time work: shifting the current time, formatting durations and ISO date
 * strings, building the "soon" label with a date and Moscow time, and checking whether a date
 * falls on yesterday, today or tomorrow. The two shared formatters are fixed to the Europe/Moscow
 * zone, but the day checks and dateOffset use the device's default zone, so the same instant can
 * land on different days in each.
 */
package ru.obsavel.android.util

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import ru.obsavel.android.common.R
import ru.obsavel.android.dao.SettingsRepository

object TimeUtil {
    const val ISO_DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val ISO_DATE_PATTERN = "yyyy-MM-dd"
    const val SOON_ALL = "all"
    const val SOON_DATE = "date"
    const val SOON_EMPTY = "empty"

    /**
     * Public and mutable, so callers can replace the date pattern used by getSoonTimeFormatted;
     * one instance is shared by every call.
     */
    var SOON_DATE_FORMAT: DateFormat = SimpleDateFormat("d MMMM", Locale("ru")).apply {
        timeZone = TimeZone.getTimeZone("Europe/Moscow")
    }
    private val SOON_TIME_FORMAT: DateFormat = SimpleDateFormat("HH:mm МСК", Locale("ru")).apply {
        timeZone = TimeZone.getTimeZone("Europe/Moscow")
    }

    /**
     * Смещение даты
     */
    fun dateOffset(hours: Int = 0, days: Int = 0): Date {
        val now = Date()
        val calendar = Calendar.getInstance().apply {
            time = now
            // Hours are added before days, both in the default time zone.
            add(Calendar.HOUR, hours)
            add(Calendar.DATE, days)
        }
        return calendar.time
    }

    fun formatElapsedTime(elapsedMillis: Long): String {
        // Negative durations become zero. For example, 3,725,000 ms is 3725 s, or 1 h 2 min 5 s,
        // and formats as "1:02:05"; 65,000 ms formats as "01:05" with no hour part.
        val totalSeconds = if (elapsedMillis / 1000 < 0) 0 else elapsedMillis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
        }
    }

    fun formatIsoDateTimeWithHourOffset(hours: Long): String {
        val timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance(timeZone).apply {
            // toInt() truncates very large Long offsets. The result is UTC time with a literal 'Z'
            // suffix.
            add(Calendar.HOUR_OF_DAY, hours.toInt())
        }
        val isoFormat = SimpleDateFormat(ISO_DATETIME_PATTERN, Locale("ru"))
        isoFormat.timeZone = timeZone
        return isoFormat.format(calendar.time)
    }

    fun formatIsoDateWithHourOffset(hours: Long): String {
        // Unlike the method above, this uses the device's default zone, so near midnight the same
        // offset can give a different day than UTC would.
        val timeZone = TimeZone.getDefault()
        val calendar = Calendar.getInstance(timeZone).apply {
            add(Calendar.HOUR_OF_DAY, hours.toInt())
        }
        val isoFormat = SimpleDateFormat(ISO_DATE_PATTERN, Locale("ru"))
        isoFormat.timeZone = timeZone
        return isoFormat.format(calendar.time)
    }

    fun getMSKTime(): Long {
        val deviceTime = Date().time
        val config = SettingsRepository.getInstance().config
        return deviceTime + config.user_time_delta
    }

    fun getSoonTimeFormatted(type: String, utc: Long, timeTypeSpan: TextAppearanceSpan?, resources: Resources): Spannable {
        val timeSoon = Date(utc)
        var msg = resources.getString(R.string.soon_from, SOON_DATE_FORMAT.format(timeSoon))
        when (type) {
            SOON_ALL -> {
                // With a span, the time goes on its own line so that the span can cover it;
                // without one, a space separates the time from the date.
                msg += if (timeTypeSpan != null) {
                    "\n"
                } else {
                    " "
                }
                msg += SOON_TIME_FORMAT.format(timeSoon)
            }
            // SOON_EMPTY ignores utc and returns only the uppercased soon text. SOON_DATE and any
            // unknown type keep the date-only message.
            SOON_EMPTY -> return SpannableString(resources.getString(R.string.soon).uppercase(Locale.getDefault()))
        }
        return SpannableString(msg).apply {
            // The span runs from the first newline to the end of the message; if there is no
            // newline, no span is set.
            val start = msg.indexOf("\n")
            if (timeTypeSpan != null && start > -1) {
                setSpan(timeTypeSpan, start, msg.length, 0)
            }
        }
    }

    /**
     * Возвращает признак равенства дат
     * @param date1 дата 1
     * @param date2 дата 2
     * @return признак равенства дат
     */
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        // A null on either side gives false. Otherwise both dates are compared by year and day of
        // year in the default zone.
        if (date1 == null || date2 == null) {
            return false
        }
        val calendar1 = Calendar.getInstance().apply {
            time = date1
        }
        val calendar2 = Calendar.getInstance().apply {
            time = date2
        }
        return (calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
                && calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR])
    }

    /**
     * Возвращает признак совпадения даты с текущей
     * @param date дата
     * @return признак совпадения даты с текущей
     */
    fun isToday(date: Date?): Boolean {
        val today = Date()
        return isSameDay(today, date)
    }

    /**
     * Возвращает признак совпадения даты со вчерашней
     * @param date дата
     * @return признак совпадения даты со вчерашней
     */
    fun isYesterday(date: Date?): Boolean {
        // Shifts by a fixed 86,400,000 ms, not by a calendar day.
        val yesterday = Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)
        return isSameDay(yesterday, date)
    }

    /**
     * Возвращает признак совпадения даты с завтрашней
     * @param date дата
     * @return признак совпадения даты с завтрашней
     */
    fun isTomorrow(date: Date?): Boolean {
        val tomorrow = Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)
        return isSameDay(tomorrow, date)
    }
}
