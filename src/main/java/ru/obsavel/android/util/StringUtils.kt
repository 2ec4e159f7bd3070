/*
 * Text helpers: null-tolerant parsing, MD5 signatures, Russian plural choice, formatting of
 * durations, sizes and clock times, and the card vendor from a card number.
 */
package ru.obsavel.android.util

import android.content.res.Resources
import ru.obsavel.android.common.R
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object StringUtils {

    /**
     * Whitespace counts as content, so a blank string is not empty.
     */
    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value == null || value.isEmpty()

    /**
     * Trims first: " 42 " gives 42, while "4.2" or null give defaultValue.
     */
    @JvmStatic
    fun getInt(value: String?, defaultValue: Int): Int = value?.trim()?.toIntOrNull() ?: defaultValue

    @JvmStatic
    fun removeNonDigits(value: String?): String = value?.filter { it.isDigit() } ?: ""

    /** Lower-case hex MD5 of the UTF-8 bytes, as the request signatures use it. */
    @JvmStatic
    fun md5(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** Index of the Russian plural form for [count]: 0 for 1 (21, 31...), 1 for 2-4, 2 otherwise. */
    @JvmStatic
    fun getPlural(count: Int?): Int {
        // Teens take the last form: 11 and 12 give 2, 21 gives 0 and 22 gives 1. A null count is
        // read as 0, which gives 2.
        val n = Math.abs(count ?: 0)
        return when {
            n % 10 == 1 && n % 100 != 11 -> 0
            n % 10 in 2..4 && n % 100 !in 12..14 -> 1
            else -> 2
        }
    }

    @JvmStatic
    fun getEpisodesCountLabel(resources: Resources, count: Int): String =
        "$count ${resources.getStringArray(R.array.episodes_count)[getPlural(count)]}"

    /** "h:mm:ss" or "m:ss"; [short] gives "h:mm" (the time left on a card). */
    @JvmStatic
    @JvmOverloads
    fun getFormattedDuration(durationMs: Long, short: Boolean = false): String {
        // Hours are not wrapped. 3725000 ms gives 1:02:05, the short form gives 1:02 with the
        // seconds dropped, and under an hour the result is m:ss, such as 2:05.
        val hours = TimeUnit.MILLISECONDS.toHours(durationMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) % 60
        return when {
            short -> String.format(Locale.US, "%d:%02d", hours, minutes)
            hours > 0 -> String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            else -> String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    @JvmStatic
    fun getFormattedDuration(durationMs: Int): String = getFormattedDuration(durationMs.toLong())

    @JvmStatic
    fun getFormattedSize(bytes: Long): String {
        // The loop stops at TB and checks before rounding: 1536 gives 1.5 KB, while 1048575 bytes
        // stays in KB and prints 1024.0 KB.
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    @JvmStatic
    fun getFormattedDate(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    /** Splits the fields that a download request carries in its data, one a line. */
    @JvmStatic
    fun getData(data: String?): List<String> = data?.split('\n') ?: emptyList()

    enum class CardVendor {
        MIR, VISA, MASTERCARD, MAESTRO, OTHER;

        companion object {
            /** The payment system from the card number's leading digits (IIN ranges). */
            @JvmStatic
            fun typeOfCard(number: String?): CardVendor {
                val digits = removeNonDigits(number)
                val two = digits.take(2).toIntOrNull() ?: return OTHER
                val four = digits.take(4).toIntOrNull() ?: 0
                // Checked in order on the leading digits: 2202 gives MIR, 4 gives VISA, 5555 or
                // 2221 give MASTERCARD, and 50 or 60 give MAESTRO. A number with no digits returns
                // OTHER earlier.
                return when {
                    four in 2200..2204 -> MIR
                    digits.startsWith("4") -> VISA
                    two in 51..55 || four in 2221..2720 -> MASTERCARD
                    two == 50 || two in 56..69 -> MAESTRO
                    else -> OTHER
                }
            }
        }
    }
}
