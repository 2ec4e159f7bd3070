/*
 * Turns raw interactive stats and phone strings into display text. createGame copies stats into
 * InteractiveGameUi, sends finishedAt through formatFinishedAt for a dd.MM.yyyy date in the given
 * zone, and turns null inputs into empty ones; maskPhone normalizes first, so 8- and 7-prefixed
 * forms of one number mask alike.
 */
package ru.obsavel.android.tv.ui.activity.profile

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.min
import ru.obsavel.android.dao.model.kino.InteractiveGameStats

internal object InteractivePresentationFactory {
    private val outputDateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    fun createGame(
        title: String,
        stats: InteractiveGameStats,
        zone: ZoneId = ZoneId.systemDefault(),
    ): InteractiveGameUi =
        InteractiveGameUi(
            title = title,
            activeUntil = formatFinishedAt(stats.finishedAt.orEmpty(), zone),
            userPoints = stats.points,
            userPlace = stats.place,
            top10 = stats.top10.orEmpty(),
        )

    /**
     * Blank or unparsable input yields an empty string; offset and instant forms are converted
     * into zone before the date is taken, while local forms are used as written.
     */
    fun formatFinishedAt(
        finishedAt: String,
        zone: ZoneId = ZoneId.systemDefault(),
    ): String {
        if (finishedAt.isBlank()) return ""
        // Try progressively less specific formats until one parses.
        val date =
            runCatching { OffsetDateTime.parse(finishedAt).atZoneSameInstant(zone).toLocalDate() }
                .recoverCatching { Instant.parse(finishedAt).atZone(zone).toLocalDate() }
                .recoverCatching { LocalDateTime.parse(finishedAt).toLocalDate() }
                .recoverCatching { LocalDate.parse(finishedAt) }
                .getOrNull() ?: return ""
        return outputDateFormatter.format(date)
    }

    /**
     * Example: "8 123 456-78-90" normalizes to 71234567890 and masks to "+7 (123) ... 90"; fewer
     * than four digits give just "+" and the digits.
     */
    fun maskPhone(phone: String): String {
        val normalized = normalizePhone(phone)
        if (normalized.isBlank()) return ""
        if (normalized.length < 4) return "+$normalized"
        val first = normalized.first()
        val area = normalized.substring(1, min(4, normalized.length))
        val last = normalized.takeLast(2)
        return "+$first ($area) ... $last"
    }

    fun normalizePhone(raw: String): String {
        // Dropping every non-digit removes spaces, dashes, brackets and any leading plus.
        val digits = raw.filter { it.isDigit() }
        if (digits.isBlank()) return ""
        // Domestic 11-digit numbers starting with 8 are rewritten to the +7 form.
        return if (digits.length == 11 && digits.startsWith('8')) {
            "7" + digits.drop(1)
        } else {
            digits
        }
    }
}
