/*
 * Converts between date strings, Date objects and epoch milliseconds, and formats clock times and
 * durations for display. Every parse or format builds a new SimpleDateFormat, so no formatter
 * instance is shared between callers. A ParseException is logged through Loggi or printed, then
 * turned into null, an empty string or a fallback value. Time zones differ per method: some force
 * UTC, others use the device default, and stringUTCDateToDate adds three hours to what it parses.
 */
package ru.welsavia.channelone.tv1player.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object TimeUtils {

    /**
     * 60 * 60 * 24 = 86400.
     */
    const val TWENTY_FOUR_HOURS_IN_SECONDS = 60 * 60 * 24

    val LOCALE_RU = Locale("ru")

    /**
     * Z parses offsets such as +0300 but not +03:00, which is why iso8601ToUtcMillis removes that
     * colon first.
     */
    const val UTC_DATE_TIME_WITHOUT_MS_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    /**
     * The quoted 'Z' is a literal, so no offset is read from the text and the formatter's own time
     * zone decides the instant.
     */
    const val UTC_FULL_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val ISO_8601_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    const val ISO_8601_WITH_OFFSET_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val ONLY_TIME_PATTERN = "HH:mm:ss"
    const val ONLY_HOURS_MINUTES_PATTERN = "HH:mm"

    fun secondsToMs(seconds: Long) = seconds * 1000

    /**
     * Integer division truncates toward zero: 1999 ms gives 1 s.
     */
    fun msToSeconds(ms: Long) = ms / 1000

    fun stringToDate(dateString: String?, format: String, isUTC: Boolean): Date? {
        // Null input returns null without logging.
        dateString ?: return null

        try {
            val simpleDateFormat = SimpleDateFormat(format, LOCALE_RU).apply {
                if (isUTC) {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }
            // Uppercasing lets lowercase "t" and "z" match the quoted literals 'T' and 'Z', e.g.
            // "2020-01-01t10:00:00.000z"; without isUTC the device zone applies.
            return simpleDateFormat.parse(dateString.uppercase(Locale.ROOT))
        } catch (e: ParseException) {
            Loggi.e("String to date parse error: ", e)
        }

        return null
    }

    fun stringUTCDateToDate(dateString: String): Date? {
        // No time zone is set, so the text is read as device-local time before the shift below.
        val formatter = SimpleDateFormat(UTC_FULL_DATE_PATTERN, LOCALE_RU)
        var dateFromString: Date? = null
        try {
            dateFromString = formatter.parse(dateString)
            val now = Calendar.getInstance()
            dateFromString ?. let { now.time = it }
            // Adding to Calendar.HOUR moves the instant forward three hours, the same as
            // HOUR_OF_DAY would for add.
            now.add(Calendar.HOUR, 3)
            return now.time
        } catch (e: ParseException) {
            Loggi.e("DATE_PARSING", e)
        }

        // Reached only after a ParseException, while dateFromString is still null, so the result
        // is null.
        return dateFromString
    }

    /**
     * Format date of "yyyy-MM-dd'T'HH:mm:ssZ" to millis
     */
    fun iso8601ToUtcMillis(dateTimeString: String?): Long? {
        dateTimeString ?: return null

        var newDateTimestamp = dateTimeString

        // Example: 2017-08-03T22:00:00+03:00 -> 2017-08-03T22:00:00+0300
        if (newDateTimestamp.length > 3 && newDateTimestamp[newDateTimestamp.length - 3] == ':') {
            val builder = StringBuilder(newDateTimestamp)
            builder.deleteCharAt(newDateTimestamp.length - 3)
            newDateTimestamp = builder.toString()
        }

        // The offset in the text fixes the instant: "2017-08-03T22:00:00+0300" gives the millis of
        // 19:00 UTC.
        val formatter = SimpleDateFormat(ISO_8601_WITH_OFFSET_PATTERN, Locale.US)
        try {
            val date = formatter.parse(newDateTimestamp)
            return date?.time
        } catch (e: ParseException) {
            Loggi.e("ISO_DATE_PARSE_ERROR", e)
        }
        return null
    }

    /**
     * Parsed in UTC and returned as a decimal string: "1970-01-01T00:00:01.000Z" gives "1000".
     */
    fun fullUtcDateToMills(dateTimeString: String): String? =
        stringToDate(dateTimeString, UTC_FULL_DATE_PATTERN, true)?.let {
            String.format(LOCALE_RU, "%d", it.time)
        }

    fun getFormatedDatetimeAsString(datetime: Date): String {
        // Uses the device time zone.
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", LOCALE_RU)
        return simpleDateFormat.format(datetime)
    }

    fun stringUTCDateToDateWithoutMs(dateString: String): Date? {
        //2019-11-18T11:41:48+0300
        val formatter = SimpleDateFormat(UTC_DATE_TIME_WITHOUT_MS_PATTERN, LOCALE_RU)
        var dateFromString: Date? = null
        try {
            dateFromString = formatter.parse(dateString)
            val now = Calendar.getInstance()
            dateFromString?.let { now.time = it }
            // No three-hour shift as in stringUTCDateToDate: the offset in the string already
            // gives the instant.
            return now.time
        } catch (e: ParseException) {
            Loggi.e("DATE_PARSING", e)
        }

        // As in stringUTCDateToDate, only a ParseException leads here, so this is null.
        return dateFromString
    }

    fun formatTimestampToString(timestamp: Long): String {
        val date = Date(timestamp)

        // Device default locale and time zone.
        val formattedDate = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault()
        ).format(date)

        return formattedDate
    }

    fun dateToString(date: Date, format: String, isUTC: Boolean = false): String? {
        try {
            // The formatter is built inside the try, so an invalid pattern also yields null
            // instead of throwing.
            return SimpleDateFormat(format, LOCALE_RU).apply {
                if (isUTC) {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }.format(date)
        } catch (e: Exception) {
            Loggi.e("Date to string format error: ", e)
        }
        return null
    }

    fun dateToStringNotNullable(date: Date, format: String, isUTC: Boolean = false): String {
        // Unlike dateToString, an invalid pattern throws here, because the constructor runs
        // outside the try.
        return SimpleDateFormat(format, LOCALE_RU).let { simpleDateFormat ->
            // Fallback value: the current date in the requested pattern
            val currentDate = simpleDateFormat.format(Date())
            try {
                if (isUTC) {
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                }
                simpleDateFormat.format(date)
            } catch (e: Exception) {
                Loggi.e("Date to string format error: ", e)
                currentDate
            }
        }
    }

    /**
     * Returns the time spent executing [function], in milliseconds.
     */
    suspend fun measureTimeInSec(function: suspend () -> Unit): Long {
        // Wall-clock difference, so a system clock change during function() skews the result.
        val start = System.currentTimeMillis()
        function()
        return System.currentTimeMillis() - start
    }

    fun getUTCdatetimeAsString(): String {
        val simpleDateFormat = SimpleDateFormat(UTC_FULL_DATE_PATTERN, LOCALE_RU)
        // The current instant written as UTC wall time with a literal trailing Z.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(Date())
    }

    fun getUTCdatetimeAsDate(): Date? {
        // The UTC text is reread as local time and then shifted three hours: on a UTC device,
        // 12:00 UTC comes back as 15:00 UTC; on a UTC+3 device it comes back as 12:00 UTC.
        return stringUTCDateToDate(getUTCdatetimeAsString())
    }

    fun getUTCSimpleDateFormat(format: String): SimpleDateFormat {
        val simpleDateFormat = SimpleDateFormat(format, LOCALE_RU)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat
    }

    /**
     * The first ten characters of ISO_8601_DATE_PATTERN are "yyyy-MM-dd", and the result is
     * rendered in the device zone: "2019-11-18T23:30:00+0000" on a UTC+3 device gives
     * "2019-11-19". Any exception yields "".
     */
    fun extractDateIso8601(dateString: String): String {
        return try {
            val isoFormat = SimpleDateFormat(ISO_8601_WITH_OFFSET_PATTERN, Locale.getDefault())
                .apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }

            val date = isoFormat.parse(dateString) ?: return ""

            SimpleDateFormat(
                ISO_8601_DATE_PATTERN.substring(startIndex = 0, endIndex = 10),
                Locale.getDefault()
            ).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun extractTimeIso8601(dateString: String): String {
        return try {
            val isoFormat = SimpleDateFormat(ISO_8601_WITH_OFFSET_PATTERN, Locale.getDefault())
                .apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }

            // On a UTC+3 device, "2019-11-18T23:30:00+0000" formats as "02:30".
            val date = isoFormat.parse(dateString) ?: return ""

            SimpleDateFormat(ONLY_HOURS_MINUTES_PATTERN, Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun formatMillisToTimeString(millis: Long): String {
        val simpleDateFormat =
            SimpleDateFormat(ONLY_HOURS_MINUTES_PATTERN, Locale.getDefault())
        return try {
            simpleDateFormat.format(Date(millis))
        } catch (ex: Exception) {
            Loggi.e("MILLIS_FORMAT_ERROR", ex)
            "--:--"
        }
    }

    /**
     * Formats a duration, not a clock time: 3725000 ms gives "01:02:05", 125000 ms gives "02:05".
     * Hours do not wrap at 24.
     */
    fun getFormattedTime(millis: Long): String {
        val seconds: Long = millis / 1000
        val sec = seconds.toInt() % 60
        val min = (seconds / 60).toInt() % 60
        val hours = (seconds / 3600).toInt()
        return if (hours > 0) {
            String.format(LOCALE_RU, "%02d:%02d:%02d", hours, min, sec)
        } else {
            String.format(LOCALE_RU, "%02d:%02d", min, sec)
        }
    }

    fun getFormattedDate(millis: Long): String {
        val date = Date(millis)
        // UTC formatting makes millis read like a duration, but it wraps at 24 hours: 90000000 ms
        // (25 h) gives "01:00:00".
        return getUTCSimpleDateFormat(ONLY_TIME_PATTERN).format(date)
    }
}
