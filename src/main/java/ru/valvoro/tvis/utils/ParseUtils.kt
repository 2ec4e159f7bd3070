/*
 * Turns loosely formatted strings into numbers, flags and epoch timestamps without keeping state.
 * Most bad input becomes 0, 0.0 or false rather than an exception, but the timestamp parser can
 * still throw.
 */
package ru.valvoro.tvis.utils

import java.text.SimpleDateFormat

object ParseUtils {

    /**
     * Reads up to three colon-separated parts, from the right, as seconds, minutes and hours. For
     * example, "1:02:03" reversed is 3, 2, 1, which gives 3 + 120 + 3600 = 3723. Blank input
     * yields null, and more than three parts or a non-numeric part yields 0.0.
     */
    fun timeInterval(time: String): Double? {

        return if (!time.isBlank()) {
            val reversedList = time
                .split(":")
                .reversed()

            if (reversedList.size <= 3) {
                try {
                    reversedList
                        .withIndex()
                        .map { f ->
                            f.value.toDouble() * arrayOf(1, 60, 3600)[f.index]
                        }
                        .sum()

                } catch (e: Exception) {
                    0.0 // Не смогли распарсить время

                }

            } else {
                0.0 // Непонятно, как парсить такое количество значений

            }
        } else {
            null
        }
    }

    /**
     * The match is exact and case-sensitive, so "True" or "YES" give false.
     */
    fun toBool(value: String): Boolean {
        return when(value) {
            "1", "true", "yes" -> true
            else -> false
        }
    }

    fun toDoubleSafety(value: String): Double {
        return try {
            if(!value.isBlank()) {
                value.toDouble()

            } else {
                0.0

            }
        }
        catch (e: Exception) {
            0.0

        }
    }

    fun toIntSafety(value: String): Int {
        return try {
            if(!value.isBlank()) {
                value.toInt()

            } else {
                0

            }
        }
        catch (e: Exception) {
            0
        }
    }

    /**
     * Returns epoch milliseconds; if the millisecond pattern also fails, that exception reaches
     * the caller.
     */
    fun toTimeStampISO8601(date: String): Long {
        return try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(date)
                .time
        } catch (e: Exception) {
            // Запасной формат с миллисекундами
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(date)
                .time
        }
    }
}
